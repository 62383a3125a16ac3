/*
 * Holds the string keys for user-facing text, grouped into nested abstract classes that serve only
 * as namespaces, so callers write paths such as Ui.general.back or
 * Ui.settings.language.useDeviceLanguage. Every member is a public static final String whose value
 * is a dotted key, and nothing here computes anything or holds mutable state. In most groups the
 * first segment of each value repeats the group name, but several values carry another prefix or a
 * suffix that differs from the field name. A field name and its string are independent, so
 * renaming one never changes the other.
 */
package com.ixtatia.guide;

/**
 * Constants for the UI.
 */
public abstract class Ui {

    /**
     * Keys shared across many screens: generic actions, download and install states, connectivity
     * messages and dialog buttons. Field names delete and done also appear in bookmarks with
     * different values ("bookmarks.delete", "bookmarks.done"), so the enclosing group must always
     * be written out to pick the intended key.
     */
    public static abstract class general
    {
        /**
         * Each value repeats the field name after the general prefix; the one entry in this group
         * that breaks that pattern is toastGuideDownloaded below.
         */
        public static final String                         back                            = "general.back";
        public static final String                         download                        = "general.download";
        public static final String                         open                            = "general.open";
        public static final String                         cancel                          = "general.cancel";
        public static final String                         delete                          = "general.delete";
        public static final String                         or                              = "general.or";
        public static final String                         queued                          = "general.queued";
        public static final String                         downloading                     = "general.downloading";
        public static final String                         noResults                       = "general.noResults";
        public static final String                         confirm                         = "general.confirm";
        public static final String                         onlineContentUnavailable        = "general.onlineContentUnavailable";
        public static final String                         offlineContentUnavailable       = "general.offlineContentUnavailable";
        public static final String                         installing                      = "general.installing";
        public static final String                         done                            = "general.done";
        public static final String                         error                           = "general.error";
        public static final String                         noConnectionDownloadQueued      = "general.noConnectionDownloadQueued";
        public static final String                         deviceIsOnline                  = "general.deviceIsOnline";
        public static final String                         deviceIsOffline                 = "general.deviceIsOffline";
        public static final String                         updatingManual                  = "general.updatingManual";
        public static final String                         edit                            = "general.edit";
        public static final String                         update                          = "general.update";
        public static final String                         guideDownloadedDialog           = "general.guideDownloadedDialog";

        /**
         * Lives in general, but its value starts with the toast prefix, not general; it is the
         * only key of that prefix anywhere in this class.
         */
        public static final String                         toastGuideDownloaded            = "toast.guideDownloaded";

        public static final String                         downloadFinishedClickToOpen     = "general.downloadFinishedClickToOpen";

        /**
         * Every value in this group still follows the general-prefix pattern;
         * authenticationErrorContentUnavailable is simply a longer key of the same form.
         */
        public static final String                         scanVin                         = "general.scanVin";
        public static final String                         authenticationErrorContentUnavailable   = "general.authenticationErrorContentUnavailable";
        public static final String                         ok                              = "general.ok";

        public static final String                         scrollTop                      = "general.scrollTop";
    }

    /**
     * A one-key group whose value follows the usual rule of group name plus field name.
     */
    public static abstract class linkage{
        public static final String                          urlError                        = "linkage.urlError";

    }

    /**
     * Keys for the intro screens. The field names match the key suffix except for the tracking
     * pair, whose fields say Notification while their keys say Dialog.
     */
    public static abstract class intro
    {
        public static final String                         accept                          = "intro.accept";
        public static final String                         deny                            = "intro.deny";
        public static final String                         denyDialogTitle                 = "intro.denyDialogTitle";
        public static final String                         denyDialogMessage               = "intro.denyDialogMessage";
        public static final String                         featureTitle                    = "intro.featureTitle";
        public static final String                         featureMessage                  = "intro.featureMessage";
        /**
         * Ui.intro.trackingNotificationTitle yields "intro.trackingDialogTitle", and the message
         * field below yields "intro.trackingDialogMessage"; code and key names differ here, so
         * search by the string when looking for uses of the key.
         */
        public static final String                         trackingNotificationTitle       = "intro.trackingDialogTitle";
        public static final String                         trackingNotificationMessage     = "intro.trackingDialogMessage";
        public static final String                         pushNotificationTitle           = "intro.pushNotificationTitle";
        public static final String                         pushNotificationMessage         = "intro.pushNotificationMessage";
        /**
         * A separate key from pushNotificationMessage, not a suffix of it; both exist side by side
         * and each has to be present wherever these keys are supplied.
         */
        public static final String                         pushNotificationMessageAndroid  = "intro.pushNotificationMessageAndroid";
        public static final String                         endUserTerms                    = "intro.endUserTerms";
    }

    /**
     * Keys for choosing and downloading guides. The myGuides field here is a different key
     * ("historization.myGuides") from anything in the top-level myGuides group, which uses the
     * myGuides prefix instead.
     */
    public static abstract class historization
    {
        public static final String                         myGuides                        = "historization.myGuides";
        public static final String                         addNewGuide                     = "historization.addNewGuide";
        public static final String                         selectClass                     = "historization.selectClass";
        public static final String                         selectModel                     = "historization.selectModel";
        public static final String                         selectModelYear                 = "historization.selectModelYear";
        public static final String                         selectRadio                     = "historization.selectRadio";
        public static final String                         modelSummary                    = "historization.modelSummary";
        public static final String                         browseOnline                    = "historization.browseOnline";
        public static final String                         guides                          = "historization.guides";
        public static final String                         catalogUnavailableTitle         = "historization.catalogUnavailableTitle";
        public static final String                         catalogUnavailableMessage       = "historization.catalogUnavailableMessage";
        public static final String                         downloadCar                     = "historization.downloadCar";
        public static final String                         openGuide                       = "historization.openGuide";
        public static final String                         selectedModel                   = "historization.selectedModel";
        public static final String                         selectedYear                    = "historization.selectedYear";
        public static final String                         selectedRadio                   = "historization.selectedRadio";
        public static final String                         openPdf                         = "historization.openPdf";
        /**
         * Like its neighbours, the value repeats the field name; only the column alignment differs
         * from the lines around it.
         */
        public static final String                         openPdfDialogMessage             = "historization.openPdfDialogMessage";
        public static final String                         cancelDownload                  = "historization.cancelDownload";
        public static final String                         downloadCarSuccess              = "historization.downloadCarSuccess";
        public static final String                         downloadCarError                = "historization.downloadCarError";
    }

    /**
     * Keys for the news list. Ui.tabs.news is a separate key, so this group and the tab label do
     * not share a value.
     */
    public static abstract class news
    {
        public static final String                         noNews                          = "news.noNews";
        public static final String                         noNewsAdditional                = "news.noNewsAdditional";
        /**
         * The field is deleteNewsPost but the key ends in deletePost, so the two names cannot be
         * derived from each other.
         */
        public static final String                         deleteNewsPost                  = "news.deletePost";
    }

    /**
     * All three values use a two-segment "disclaimer.countrySpecific" prefix rather than the group
     * name, and their suffixes add "dialog" that the field names leave out.
     */
    public static abstract class disclaimerPopup
    {
        public static final String                         title                           = "disclaimer.countrySpecific.dialogTitle";
        public static final String                         message                         = "disclaimer.countrySpecific.dialogMessage";
        public static final String                         needMoreInfo                    = "disclaimer.countrySpecific.dialogNeedMoreInfo";
    }

    /**
     * Four tab label keys; tabs.news and tabs.settings are distinct from the news and settings
     * groups below, which hold other keys.
     */
    public static abstract class tabs
    {
        public static final String                         guide                           = "tabs.guide";
        public static final String                         news                            = "tabs.news";
        public static final String                         settings                        = "tabs.settings";
        public static final String                         imprint                         = "tabs.imprint";
    }

    /**
     * Settings keys. The field named settings inside the class named settings is legal Java and is
     * reached as Ui.settings.settings.
     */
    public static abstract class settings
    {
        public static final String                         settings                        = "settings.settings";
        public static final String                         languageSettings                = "settings.languageSettings";
        public static final String                         languages                       = "settings.languages";
        /**
         * A two-segment key; the newsUpdatesDialog group below reuses "settings.newsUpdates" as
         * the start of its own three-segment keys.
         */
        public static final String                         newsUpdates                     = "settings.newsUpdates";
        public static final String                         newsUpdatesInfo                 = "settings.newsUpdatesInfo";
        public static final String                         autoUpdates                     = "settings.autoUpdates";
        public static final String                         manualUpdates                   = "settings.manualUpdates";
        public static final String                         manualUpdatesInfo               = "settings.manualUpdatesInfo";
        public static final String                         operation                       = "settings.operation";
        public static final String                         trackUserActions                = "settings.trackUserActions";
        public static final String                         categorySelection               = "settings.categorySelection";

        /**
         * Nested group reached as Ui.settings.language; its values add a third segment,
         * "settings.language.", matching the nesting.
         */
        public static abstract class language
        {
            public static final String                     downloadGuidesAgainTitle        = "settings.language.downloadGuidesAgainTitle";
            public static final String                     downloadGuidesAgainMessage      = "settings.language.downloadGuidesAgainMessage";
            public static final String                     useDeviceLanguage               = "settings.language.useDeviceLanguage";
        }

        /**
         * Reached as Ui.settings.newsUpdatesDialog, but its values use the "settings.newsUpdates"
         * prefix, without the Dialog part of the class name.
         */
        public static abstract class newsUpdatesDialog
        {
            public static final String                     notAtAll                        = "settings.newsUpdates.notAtAll";
            public static final String                     newsOnly                        = "settings.newsUpdates.newsOnly";
            /**
             * Both the field and the key start with an uppercase P, unlike every other entry; Java
             * identifiers are case-sensitive, so references must keep that spelling.
             */
            public static final String                     PushAndNews                     = "settings.newsUpdates.PushAndNews";
            public static final String                     dialogTitle                     = "settings.newsUpdates.dialogTitle";
        }
    }

    /**
     * Two keys; as with settings, the imprint field shares its class's name and is reached as
     * Ui.imprint.imprint.
     */
    public static abstract class imprint {
        public static final String                         imprint                         = "imprint.imprint";
        public static final String                         license                         = "imprint.license";
    }

    /**
     * Keys for the guide menu; each value is the group name followed by the field name.
     */
    public static abstract class guideMenu
    {
        public static final String                         guideHome                       = "guideMenu.guideHome";
        public static final String                         search                          = "guideMenu.search";
        public static final String                         bookmarks                       = "guideMenu.bookmarks";
        public static final String                         userGuide                       = "guideMenu.userGuide";
    }

    /**
     * Bookmark keys. delete and done repeat field names from general but map to their own
     * bookmarks-prefixed values.
     */
    public static abstract class bookmarks
    {
        public static final String                         noBookmarksAdded                = "bookmarks.noBookmarksAdded";
        public static final String                         addBookmarkByTapping            = "bookmarks.addBookmarkByTapping";
        public static final String                         renameBookmark                  = "bookmarks.renameBookmark";
        public static final String                         removeBookmark                  = "bookmarks.removeBookmark";
        public static final String                         delete                          = "bookmarks.delete";
        public static final String                         deleteThisBookmark              = "bookmarks.deleteThisBookmark";
        public static final String                         name                            = "bookmarks.name";
        public static final String                         nameMessage                     = "bookmarks.nameMessage";
        public static final String                         done                            = "bookmarks.done";
        public static final String                         reorder                         = "bookmarks.reorder";
    }

    /**
     * Empty-state and delete prompts for saved guides; distinct from Ui.historization.myGuides.
     */
    public static abstract class myGuides
    {
        public static final String                         noGuidesAdded                   = "myGuides.noGuidesAdded";
        public static final String                         addGuideByTappingPlus           = "myGuides.addGuideByTappingPlus";
        public static final String                         deleteThisGuide                 = "myGuides.deleteThisGuide";
    }

    /**
     * Search keys; the second one does not follow the field-name pattern.
     */
    public static abstract class search
    {
        public static final String                         searchGuide                     = "search.searchGuide";
        /**
         * Ui.search.clearSearch yields the three-segment key "search.clearHistory.dialogMessage",
         * so the field name and the key share only the search prefix.
         */
        public static final String                         clearSearch                     = "search.clearHistory.dialogMessage";
    }

    /**
     * A one-key group following the usual prefix rule.
     */
    public static abstract class highlights
    {
        public static final String                         videoUnavailableOffline         = "highlights.videoUnavailableOffline";
    }

    /**
     * Two keys under the overview prefix, named as their fields are.
     */
    public static abstract class overview
    {
        public static final String                         page                            = "overview.page";
        public static final String                         readMore                        = "overview.readMore";
    }

    /**
     * A one-key group; its field has the same name as the error field in general, but that one
     * yields "general.error".
     */
    public static abstract class error
    {
        public static final String                         noBrowser                       = "error.noBrowser";
    }

    /**
     * No value in this group uses a shutdown prefix: three sit under intro and one under general.
     */
    public static abstract class shutdown
    {
        /**
         * Field names say shutdown while the keys end in appsundowntitle, appsundownmessage and
         * appsundowndate under the intro prefix, so each key must be matched by its string rather
         * than by its field name.
         */
        public static final String                         shutdowntitle                   = "intro.appsundowntitle";
        public static final String                         shutdowntext                    = "intro.appsundownmessage";
        public static final String                         shutdowndate                    = "intro.appsundowndate";
        /**
         * The value "general.goToLink" lies in the general key space, yet general has no goToLink
         * field, so this is the only constant in the class that yields that key.
         */
        public static final String                         goToLink						= "general.goToLink";


    }
}
