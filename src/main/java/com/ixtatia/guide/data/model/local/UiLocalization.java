/*
 * Local row for one translated UI string, copied from a localization response item together with
 * the language it is stored under and the version of the whole response. Rows are selected by
 * language only.
 */
package com.ixtatia.guide.data.model.local;

import com.ixtatia.guide.data.model.api.structure.UiLocalizationStructureData;

public class UiLocalization extends Entity {

    public static final String COLUMN_LANGUAGE_CODE = "languageCode";

    public String key;
    public String translation;
    public String languageCode;
    public String version;

    public UiLocalization() {
    }

    /**
     * Every item built from one response gets the same responseVersion.
     */
    public UiLocalization(UiLocalizationStructureData.UiLocalization responseUiLocalization,
            String localLanguageCode, String responseVersion) {
        this.key = responseUiLocalization.key;
        this.translation = responseUiLocalization.translation;
        this.languageCode = localLanguageCode;
        this.version = responseVersion;
    }

    public static String selectionByLanguageCode() {
        return toQuery(COLUMN_LANGUAGE_CODE);
    }
}
