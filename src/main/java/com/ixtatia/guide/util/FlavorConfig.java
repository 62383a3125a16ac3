/*
 * Compile-time switches and strings for one build flavor: text prefix and suffix, divider text,
 * toolbar and push settings, and a fully transparent color for WebView backgrounds.
 */
package com.ixtatia.guide.util;

import android.graphics.Color;

public class FlavorConfig {

    public static final boolean USE_BDS_BACKGROUND = false;

    // Smart specific flavor specifications

    public static final int WEBVIEW_TRANSPARENT_COLOR = Color.argb(0, 0, 0, 0);

    public static final String MY_GUIDES_TEXT_DIVIDER = " | ";

    public static final boolean HAS_COLLAPSING_TOOLBAR = true;
    public static final boolean IS_SMART = true;
    public static final boolean HAS_PREFIX = true;
    public static final String TEXT_PREFIX = ">> ";
    public static final String TEXT_SUFFIX = ".";

    public static final boolean HAS_PUSH = false;
    public static final int DEFAULT_PUSH = 2;

}
