/*
 * Static helpers for styling text and views with fonts loaded from the assets folder fonts/, plus
 * string joining, byte-size formatting and prefix or suffix checks. The font helpers all go
 * through getTypeface, which builds a new Typeface from an asset path on each call, and take font
 * names from Font. The other methods are pure string functions with no shared state.
 */
package com.ixtatia.guide.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.astuetz.PagerSlidingTabStrip;
import com.ixtatia.guide.Font;
import com.ixtatia.guide.R;
import com.ixtatia.guide.TypefaceSpan;

import java.util.List;

public class TextUtil {

    /**
     * The span covers the whole title; EXCLUSIVE_EXCLUSIVE leaves text later inserted at either
     * end unstyled.
     */
    public static SpannableString getSpannableString(Context context, CharSequence title, String typeFaceName) {
        SpannableString spannableString = new SpannableString(title);
        spannableString.setSpan(new TypefaceSpan(context, typeFaceName), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    public static Typeface getTypeface(Context context, String typeFaceName) {
        // A name such as x.ttf loads assets/fonts/x.ttf; a missing asset makes createFromAsset
        // throw.
        return Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", typeFaceName));
    }

    public static void setCorrectTypefaceToTabStrip(PagerSlidingTabStrip pagerTabStrip) {
        pagerTabStrip.setTypeface(getTypeface(pagerTabStrip.getContext(), Font.getTabStripFont()), Typeface.NORMAL);
    }

    public static void setCorrectTypefaceToSearchView(SearchView searchView) {
        // search_src_text is the SearchView's inner query field; all styling below applies to that
        // field.
        TextView textView = searchView.findViewById(R.id.search_src_text);

        // Set font
        textView.setTypeface(getTypeface(searchView.getContext(), Font.getSearchFont()), Typeface.NORMAL);
        textView.setHintTextColor(textView.getContext().getResources().getColor(R.color.search_hint));
        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled
        // twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, searchView.getResources().getDimension(R.dimen.toolbar_single_title_text_size));
        textView.setTextColor(textView.getContext().getResources().getColor(R.color.search_cursor));
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
    }

    /**
     * An empty array gives an empty string and one element comes back unchanged; join(", ", "a",
     * "b") gives "a, b".
     */
    public static String join(String delim, String... s) {
        if (s.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(s[0]);
        for (int i = 1; i < s.length; i++) {
            builder.append(delim).append(s[i]);
        }
        return builder.toString();
    }

    public static String join(String delim, List<String> s) {
        if (s.size() == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(s.get(0));
        for (int i = 1; i < s.size(); i++) {
            builder.append(delim).append(s.get(i));
        }
        return builder.toString();
    }

    /**
     * Divides by 1024 until the value is below 1024 or GB is reached: 1536 gives "1.5 KB", and 5
     * TB stays "5120.0 GB". The default locale may print a comma separator.
     */
    public static String bytesText(long bytes) {
        int unit = 1024;
        float value = bytes;
        String suffix = null;
        String[] suffixes = new String[] {
            "B", "KB", "MB", "GB"
        };

        for(int i = 0; i < suffixes.length; ++i) {
            suffix = suffixes[i];
            if(value < unit || i == suffixes.length - 1) {
                break;
            } else {
                value = value / unit;
            }
        }
        return String.format("%.1f %s", value, suffix);
    }

    /**
     * Checks whether <code>text</code> starts with any of the <code>samples</code>
     * @param text the text to check
     * @param samples the possible prefixes
     * @return true if one of the samples is a prefix of the text
     */
    public static boolean startsWithAnyOf(String text, String... samples) {
        // No samples gives false; an empty sample matches any text.
        for (String sample : samples) {
            if (text.startsWith(sample)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether <code>text</code> ends with any of the <code>samples</code>
     * @param text the text to check
     * @param samples the possible suffixes
     * @return true if one of the samples is a suffix of the text
     */
    public static boolean endsWithAnyOf(String text, String... samples) {
        for (String sample : samples) {
            if (text.endsWith(sample)) {
                return true;
            }
        }
        return false;
    }
}
