/*
 * Holds URL strings for files bundled in the app's assets, built by prefixing the asset root URL
 * and nesting the HTML resources under one shared html base.
 */
package com.ixtatia.guide;

public class AssetPath {

    public static final String PUBLIC_PREFIX = "file:///android_asset";

    private AssetPath() {
        // This is a utility class
    }

    public static class Html {

        /**
         * Every Html constant below is concatenated onto BASE, so changing BASE moves all four
         * paths together.
         */
        public static final String BASE = PUBLIC_PREFIX + "/html";

        public static final String COMMON_CSS = BASE + "/common.css";
        public static final String COMMON_JS = BASE + "/js/common.js";
        public static final String WEB_MESSAGE_JS = BASE + "/js/index-channel.js";
        public static final String NEWS_ITEM_CSS = BASE + "/news_item/style.css";

        private Html() {
            // This is a utility class
        }

    }

}
