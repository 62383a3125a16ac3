/*
 * Holds the UI string translations for one language code and version, as a list of key and
 * translation pairs.
 */
package com.ixtatia.guide.data.model.api.structure;

import java.util.List;

public class UiLocalizationStructureData {

    public String version;
    public String languageCode;
    public List<UiLocalization> strings;

    public static class UiLocalization {

        public String key;
        public String translation;
    }
}
