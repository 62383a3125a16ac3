/*
 * Holds the keys and fixed values written into a TrackingBundle's context map, grouped into nested
 * classes whose names match the key prefixes, plus the separator and length limit used when
 * building the guide overview value. Some entries, such as page.subcategoryN and
 * Action.openExternalApp, are format patterns that need String.format before use.
 */
package com.ixtatia.guide.tracking;

public abstract class OmnitureConst {
    public static abstract class State {
        public static final String myGuides = "overview";
        /**
         * Joins guide codes in TrackingBundle.setGuideOverview.
         */
        public static final String SEPARATOR = ":";

    }

    public static abstract class Action {
        public static final String browseGuideOnline = "my_guide_web";
        public static final String openBreadcrumb = "breadcrumb_navigation";
        public static final String addGuide = "add_guide";
        public static final String downloadGuide = "my_guide_download";
        public static final String cancelDownloadGuide = "cancel_my_guide_download";
        public static final String setBookmark = "set_bookmark";
        public static final String openSearchItem = "find_searchresult";
        /**
         * Takes one string argument: formatted with mail it gives external_mail.
         */
        public static final String openExternalApp = "external_%1$s";
        public static final String startVideo = "video_start";
    }

    /**
     * Returned by TrackingManager.getPreviousAppState while no state has been tracked.
     */
    public static final String PREVIOUS_STATE_NONE = "app_start";
    public static final String UNIMPLEMENTED = "uninplemented";
    public static final String ONLINE_GUIDE = "model_guide";
    public static final String CATEGORY_ONLINE_GUIDE = "web_guide";
    public static final String CATEGORY_OFFLINE_GUIDE = "model_guide";
    public static final String OFFLINE_GUIDE = "web_guide";
    public static final String CATEGORY_MY_GUIDES = "my_guides";
    public static final String CONNECTION_OFFLINE = "offline";
    public static final String CONNECTION_ONLINE = "online";

    public static abstract class a{
        public static final String action = "a.action";
        public static final String state = "a.state";
    }
    public static abstract class page{
        public static final String previousstate = "page.previousstate";
        public static final String category = "page.category";
        /**
         * Takes one integer padded to two digits; TrackingBundle.setCategories formats index 0 as
         * page.subcategory00 and index 12 as page.subcategory12.
         */
        public static final String subcategoryN = "page.subcategory%02d";
        public static final String guideoverview = "page.guideoverview";
    }
    public static abstract class app{
        public static final String language = "app.language";
        public static final String connectionstatus = "app.connectionstatus";

    }
    public static abstract class guide{
        public static final String version = "guide.version";
        public static final String modelcode = "guide.modelcode";
        public static final String language = "guide.language";
        public static final String market = "guide.market";
        public static final String type = "guide.type";

        public static abstract class vehicle{
            public static final String category = "guide.vehicle.category";
            public static final String year = "guide.vehicle.year";
        }
    }

    public static abstract class search{
        public static final String keyword = "search.keyword";
        public static final String suggestion = "search.suggestion";
        public static final String time = "search.time";
    }

    public static abstract class video{
        public static final String name = "video.name";
    }


    /**
     * Upper bound for the joined guide code string in setGuideOverview, where each code is counted
     * together with one separator slot.
     */
    public static final int MAX_STRING_LENGTH = 100;

}
