/*
 * Locale helpers. They report the default system locale, cut dotted keys down to their last
 * segment, and decide text direction for the user's selected language with BidiFormatter.
 */
package com.ixtatia.guide.util;

import android.os.Build;

import androidx.core.text.BidiFormatter;

import com.ixtatia.guide.data.UserPreferences;
import com.ixtatia.guide.data.model.local.Language;

import java.util.Locale;

public class LanguageUtil {

    public static String getSelectedSystemLanguage() {

        return Locale.getDefault().toString();
    }

    /**
     * Example: "menu.home.title" gives "title", and a key without dots comes back unchanged. split
     * gives an empty array only for keys made entirely of dots, and then the key is returned
     * whole.
     */
    public static String getEditModeString(String key) {
        String trimmedKey;
        String splitStrings[] = key.split("\\.");
        if (splitStrings.length == 0) {
            trimmedKey = key;
        } else {
            trimmedKey = splitStrings[splitStrings.length - 1];
        }
        return trimmedKey;
    }

    static public String bidiFormat(String text) {
        // Text is wrapped only on API 16 exactly. Other versions get it back unchanged.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
            String lang = Language.getLanguageOnlyCode(SL.get(UserPreferences.class).getSelectedLanguage());
            BidiFormatter bidiFormatter = BidiFormatter.getInstance(new Locale(lang));

            text = bidiFormatter.unicodeWrap(text);
        }
        return text;
    }

    public static boolean isRightToLeft() {
        return isRightToLeft(SL.get(UserPreferences.class).getSelectedLanguage());
    }

    public static boolean isRightToLeft(String dashLocale) {
        String lang = Language.getLanguageOnlyCode(dashLocale);
        BidiFormatter bidiFormatter = BidiFormatter.getInstance(new Locale(lang));
        return bidiFormatter.isRtlContext();
    }

}
