/*
 * Maps UI areas to font asset file names: the title, tab strip, breadcrumb and search getters
 * return the bold face, and the bookmarks dialog gets SmartSpecial, which names the same regular
 * file as SmartLight.
 */
package com.ixtatia.guide;

public abstract class Font {

    private final static String SmartLight = "FORsmartNext-Regular.otf";

    private final static String SmartSpecial = "FORsmartNext-Regular.otf";

    private final static String SmartBold = "FORsmartNext-Bold.otf";


    public static String getTitleFont() {
        return SmartBold;
    }

    public static String getTabStripFont() {
        return SmartBold;
    }

    public static String getBreadcrumbsAdapterDropdownFont() {
        return SmartBold;
    }

    public static String getBreadcrumbsAdapterFont() {
        return SmartBold;
    }

    public static String getSearchFont() {
        return SmartBold;
    }

    public static String getBookmarksDialogFont() {
        return SmartSpecial;
    }
}
