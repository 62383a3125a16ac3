/*
 * A stored guide entry identified by language code and guide code, with its current version and a
 * position. Selection helpers match either one guide in a language or all guides of a language.
 */
package com.ixtatia.guide.data.model.local;

public class MyGuide extends Entity {

    public static final String COLUMN_GUIDE_LANGUAGE_CODE = "guideLanguageCode";
    public static final String COLUMN_GUIDE_CODE = "guideCode";
    public static final String COLUMN_POSITION = "position";

    public static final int FIRST_POSITION = 1;

    public String guideLanguageCode;
    public String guideCode;
    public String currentVersion;
    public int position;

    public static String selectionByGuideLanguageCodeAndGuideCode() {
        return toQuery(
                COLUMN_GUIDE_LANGUAGE_CODE,
                COLUMN_GUIDE_CODE
        );
    }

    public static String selectionByGuideLanguageCode() {
        return toQuery(
                COLUMN_GUIDE_LANGUAGE_CODE
        );
    }

    public MyGuide() {}

    public MyGuide(String guideLanguageCode, String guideCode, String currentVersion, int position) {
        this.guideLanguageCode = guideLanguageCode;
        this.guideCode = guideCode;
        this.currentVersion = currentVersion;
        this.position = position;
    }
}
