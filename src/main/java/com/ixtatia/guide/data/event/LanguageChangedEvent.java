/*
 * Immutable record of a language switch: the previous code, the new code, and a flag the caller
 * supplies about guides in a different language. Nothing here compares the two codes or computes
 * the flag; all three values are stored exactly as given.
 */
package com.ixtatia.guide.data.event;

public class LanguageChangedEvent {
    private final String mOriginalLanguageCode;
    private final String mNewLanguageCode;
    private final boolean mHasDifferentLanguageGuides;

    public LanguageChangedEvent(String originalLanguageCode, String newLanguageCode, boolean hasDifferentLanguageGuides) {
        mOriginalLanguageCode = originalLanguageCode;
        mNewLanguageCode = newLanguageCode;
        mHasDifferentLanguageGuides = hasDifferentLanguageGuides;
    }

    public String getOriginalLanguageCode() {
        return mOriginalLanguageCode;
    }

    public String getNewLanguageCode() {
        return mNewLanguageCode;
    }

    public boolean hasDifferentLanguageGuides() {
        return mHasDifferentLanguageGuides;
    }
}
