/*
 * Carries only the language code whose catalog changed, set once at construction and read back
 * unchanged.
 */
package com.ixtatia.guide.data.event;

public class CatalogUpdatedEvent {
    private String mLanguageCode;

    public CatalogUpdatedEvent(String languageCode) {
        mLanguageCode = languageCode;
    }

    public String getLanguageCode() {
        return mLanguageCode;
    }
}
