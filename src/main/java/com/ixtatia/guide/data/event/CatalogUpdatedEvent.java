package com.ixtatia.guide.data.event;

/**
 * Event naming the language whose catalog was just updated.
 */
public class CatalogUpdatedEvent {
    private String mLangaugeCode;

    public CatalogUpdatedEvent(String languageCode) {
        mLangaugeCode = languageCode;
    }

    public String getLanguageCode() {
        return mLangaugeCode;
    }
}
