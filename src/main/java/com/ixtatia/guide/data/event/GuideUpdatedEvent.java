/*
 * Same immutable language-code and guide-code pair, set at construction and read directly through
 * public final fields.
 */
package com.ixtatia.guide.data.event;

public class GuideUpdatedEvent {
    public final String guideLanguageCode;
    public final String guideCode;

    public GuideUpdatedEvent(String guideLanguageCode, String guideCode) {
        this.guideLanguageCode = guideLanguageCode;
        this.guideCode = guideCode;
    }
}
