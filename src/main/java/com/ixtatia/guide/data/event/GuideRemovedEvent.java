/*
 * Immutable pair of guide language code and guide code, exposed as public final fields rather than
 * getters.
 */
package com.ixtatia.guide.data.event;

public class GuideRemovedEvent {
    public final String guideLanguageCode;
    public final String guideCode;

    public GuideRemovedEvent(String guideLanguageCode, String guideCode) {
        this.guideLanguageCode = guideLanguageCode;
        this.guideCode = guideCode;
    }
}
