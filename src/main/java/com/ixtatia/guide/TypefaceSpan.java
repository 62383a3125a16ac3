package com.ixtatia.guide;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import java.util.HashMap;
import java.util.Map;

/**
 * Span that draws its text in a font from the assets "fonts/" folder.
 */
public class TypefaceSpan extends MetricAffectingSpan {

    // Fonts loaded once per name, as every title and search result makes a new span.
    private static final Map<String, Typeface> sTypefaceCache = new HashMap<>();

    private final Typeface mTypeface;

    public TypefaceSpan(Context context, String typefaceName) {
        // HashMap is not thread-safe, so lookup and insert share one lock and each name is loaded
        // at most once.
        synchronized (sTypefaceCache) {
            Typeface typeface = sTypefaceCache.get(typefaceName);
            if (typeface == null) {
                // The application context keeps the static cache from holding on to an activity.
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/" + typefaceName);
                sTypefaceCache.put(typefaceName, typeface);
            }
            mTypeface = typeface;
        }
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(mTypeface);
        // The same flag is set for measuring and drawing so the measured width matches the drawn
        // text.
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(mTypeface);
        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
