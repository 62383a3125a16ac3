/*
 * Holds the same language-code and guide-code pair as the other guide events, fixed once in public
 * final fields.
 */
package com.ixtatia.guide.data.event;

public class GuideUpdateStartedEvent {
    public final String guideLanguageCode;
    public final String guideCode;

    public GuideUpdateStartedEvent(String guideLanguageCode, String guideCode) {
        this.guideLanguageCode = guideLanguageCode;
        this.guideCode = guideCode;
    }
}
