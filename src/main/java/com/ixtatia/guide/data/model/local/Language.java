/*
 * A stored language built from a server language entry. Its alternative codes are flattened into
 * one pipe-separated string and split back on demand. Selection helpers match by exact code, by a
 * LIKE pattern or by availability. Equality and hashing go by display name rather than by id.
 */
package com.ixtatia.guide.data.model.local;

import com.ixtatia.guide.data.model.api.structure.LanguagesData;
import com.ixtatia.guide.util.TextUtil;

import java.util.regex.Pattern;

public class Language extends Entity {

    private static final String LANGUAGE_LOCALE_SEPARATOR = "_";
    private static final String ALTERNATIVE_SEPARATOR = "|";

    public static String getLanguageOnlyCode(String code) {
        // Keeps the part before the first underscore: de_AT gives de, and a code without an
        // underscore is returned whole.
        return code.split(LANGUAGE_LOCALE_SEPARATOR)[0];
    }

    public static final String COLUMN_CODE = "code";
    public static final String COLUMN_AVAILABLE = "available";

    public String name;
    public String code;
    public boolean available;
    public String langUsed;
    public String version;
    public String alternativesJoined;

    public static String selectionAllAvailable() {
        return COLUMN_AVAILABLE + QUERY_EQUALS_ONE;
    }

    public static String selectionByCode() {
        return toQuery(COLUMN_CODE);
    }

    public static String selectionBySimilarLanguageCode() {
            return COLUMN_CODE + QUERY_LIKE;
    }

    public Language() {}

    public Language(LanguagesData.LanguageEntry languageEntry, String langUsed) {
        this.code = languageEntry.code;
        this.name = languageEntry.name;
        this.available = languageEntry.available;
        this.langUsed = langUsed;
        this.version = languageEntry.version;
        this.alternativesJoined = TextUtil.join(ALTERNATIVE_SEPARATOR, languageEntry.alternatives);
    }

    public String[] getAlternatives() {
        // The separator must be quoted because | means alternation in a regex. For example, en|fr
        // becomes [en, fr], and a null or empty string gives an empty array.
        return this.alternativesJoined == null || alternativesJoined.length() == 0 ?
                new String[0] :
                this.alternativesJoined.split(Pattern.quote(ALTERNATIVE_SEPARATOR));
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Language)) {
            return false;
        }
        Language language = (Language) obj;
        return this.name.equals(language.name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
