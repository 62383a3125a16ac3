package com.ixtatia.guide.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixtatia.guide.Const;
import com.ixtatia.guide.ProjectApplication;
import com.ixtatia.guide.util.SL;

/**
 * Wraps one private SharedPreferences file. Every setter uses apply(), so writes are asynchronous
 * and a read right after a write sees the in-memory value.
 */
public class UserPreferences implements SL.IService {

    /* store the users decision about allowance of user tracking */
    private static final String PREF_ALLOW_USER_TRACKING = "userTracking";
    /**
     * Acceptance is checked by key presence, not value, so only clear() resets it.
     */
    private static final String PREF_ACCEPTED_OMNITURE = "accepted_omniture";
    /* store selected language of the user */
    private static final String PREF_LANGUAGE = "language";
    /* are we using system default language? */
    private static final String PREF_IS_USING_SYSTEM_DEFAULT_LANGUAGE = "isUsingSystemDefaultLanguage";
    /* default language is kept in order to be able to revert to it */
    private static final String PREF_DEFAULT_LANGUAGE = "defaultLanguage";

    /* store selected guide and its online/offline status */
    private static final String PREF_GUIDE_CODE = "guideCode";
    /**
     * The key string is stored on devices, so its spelling must stay as is or saved selections are
     * lost.
     */
    private static final String PREF_GUIDE_LANGUAGE_CODE = "guideLanguageCode";
    private static final String PREF_GUIDE_ONLINE = "guideOnline";
    // store last update of version check
    private static final String PREF_LAST_UPDATE_TIME = "lastUpdateTime";
    // store data for update backoff
    private static final String PREF_FAILED_UPDATES_COUNT = "failedUpdatesCount";
    // store flag for background matching of new guides
    private static final String PREF_GUIDE_REFRESH_REQUIRED = "guideRefresh";
    // store whether this is the first update after setup (assets or documents)
    private static final String PREF_FIRST_DOCUMENTS_UPDATE = "firstDocumentsUpdate";
    private static final String PREF_FIRST_ASSETS_UPDATE = "firstAssetsUpdate";
    // store whether the assets were initialized
    private static final String PREF_ASSETS_INITIALIZED = "assetsInitialized";
    // store whether assets update is pending
    private static final String PREF_UPDATE_ASSETS_WHEN_INITIALIZED = "updateAssetsWhenInitialized";
    // store whether the application was already started once
    private static final String PREF_FIRST_START = "firstStart";
    // store version of current db
    private static final String PREF_DB_VERSION = "dbVersion";

    // store status of the smart sundown message
    private static final String SMART_SUNDOWN_MESSAGE_SHOW_STATUS = "smartSundownMessageStatus";
    // store status of the smart sundown dialog
    private static final String SMART_SUNDOWN_DIALOG_SHOW_LINK_CLICK = "smartSundownDialogStatus";

    //store status of language was changed
    private static final String PREF_LANGUAGE_CHANGED = "languageChanged";

    // Enabling notifications for app update
    private static final String PREF_NOTIFICATION_UPDATE_TYPE = "notification_updates";

    // Republish of the legal documents
    private static final String PREF_ACCEPTED_LEGAL_UPDATE_DIALOG = "acceptedLegalUpdateDialog";

    // Auto update guide over cellular
    private static final String PREF_GUIDE_AUTO_UPDATE_OVER_CELLULAR = "guideAutoUpdate";

    // Remember last accepted license version
    private static final String PREF_LICENSE_ACCEPTED_VERSION = "licenseAcceptedVersion";
    private static final String PREF_LICENSE_ACCEPTED = "licenseAccepted";

    // session information
    private static final String PREF_SESSION = "session";

    /**
     * Name of the preferences file; renaming it orphans all saved values.
     */
    private static final String USER_PREFERENCES = "userPreferences";

    private SharedPreferences mUserPreferences;

    public UserPreferences(Context context) {
        mUserPreferences = context.getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Removes every key, including license acceptance, session cookie, update counters and version
     * timestamps.
     */
    public void clear() {
        mUserPreferences.edit().clear().apply();
    }

    /**
     * Presence only; getSelectedLanguage() still returns "en_GB" when this is false.
     */
    public boolean hasSelectedLanguage() {
        return mUserPreferences.contains(PREF_LANGUAGE);
    }

    public boolean isUsingSystemDefaultLanguage() {
        return mUserPreferences.getBoolean(PREF_IS_USING_SYSTEM_DEFAULT_LANGUAGE, true);
    }

    public void setIsUsingSystemDefaultLanguage(boolean isUsingSystemDefaultLanguage) {
        SharedPreferences.Editor editor = mUserPreferences.edit();
        editor.putBoolean(PREF_IS_USING_SYSTEM_DEFAULT_LANGUAGE, isUsingSystemDefaultLanguage);
        editor.apply();
    }

    /**
     * Gets the first time valid language code matching from locale was found
     */
    public String getSelectedLanguage() {
        return mUserPreferences.getString(PREF_LANGUAGE, "en_GB");
    }

    /**
     * Saves the code of the first time valid language matching from locale
     */
    public void setSelectedLanguage(String language) {
        SharedPreferences.Editor editor = mUserPreferences.edit();
        editor.putString(PREF_LANGUAGE, language);
        editor.apply();
    }

    /**
     * Saves the code of the first time valid language matching from locale
     */
    public void setDefaultLanguage(String language) {
        SharedPreferences.Editor editor = mUserPreferences.edit();
        editor.putString(PREF_DEFAULT_LANGUAGE, language);
        editor.apply();
    }

    /**
     * Gets the first time valid language code matching from locale was found
     */
    public String getDefaultLanguage() {
        return mUserPreferences.getString(PREF_DEFAULT_LANGUAGE, "en_GB");
    }

    public void setNotificationType(int notificationType) {
        SharedPreferences.Editor editor = mUserPreferences.edit();
        editor.putInt(PREF_NOTIFICATION_UPDATE_TYPE, notificationType);
        editor.apply();
    }

    public boolean isSmartSundownMessageShowed() {
        return mUserPreferences.getBoolean(SMART_SUNDOWN_MESSAGE_SHOW_STATUS, false);
    }

    public boolean isSmartSundownDialogShowed() {
        return mUserPreferences.getBoolean(SMART_SUNDOWN_DIALOG_SHOW_LINK_CLICK, false);
    }

    public void setSmartSundownMessageShowed(boolean showed) {
        SharedPreferences.Editor editor = mUserPreferences.edit();
        editor.putBoolean(SMART_SUNDOWN_MESSAGE_SHOW_STATUS, showed);
        editor.apply();
    }

    public void setSmartSundownDialogOnLinkClicked(boolean onLinkClicked) {
        SharedPreferences.Editor editor = mUserPreferences.edit();
        editor.putBoolean(SMART_SUNDOWN_DIALOG_SHOW_LINK_CLICK, onLinkClicked);
        editor.apply();
    }

    public boolean hasAcceptedOmniture() {
        return mUserPreferences.contains(PREF_ACCEPTED_OMNITURE);
    }

    public void acceptOmniture() {
        mUserPreferences.edit()
                .putBoolean(PREF_ACCEPTED_OMNITURE, true)
                .apply();
    }

    public boolean hasAcceptedLegalUpdate() {
        return mUserPreferences.contains(PREF_ACCEPTED_LEGAL_UPDATE_DIALOG);
    }

    public void acceptLegalUpdate() {
        mUserPreferences.edit()
                .putBoolean(PREF_ACCEPTED_LEGAL_UPDATE_DIALOG, true)
                .apply();
    }

    /**
     * Lets callers tell a stored 2 from the default 2 returned by getNotificationType().
     */
    public boolean hasNotificationTypeSet() {
        return mUserPreferences.contains(PREF_NOTIFICATION_UPDATE_TYPE);
    }

    public int getNotificationType() {
        return mUserPreferences.getInt(PREF_NOTIFICATION_UPDATE_TYPE, 2);
    }

    /**
     * Sets whether tracking of the app usage is allowed or not
     */
    public void setUserTrackingAllowed(boolean allowed) {
        SharedPreferences.Editor editor = mUserPreferences.edit();
        editor.putBoolean(PREF_ALLOW_USER_TRACKING, allowed);
        editor.apply();
    }

    /**
     * @return whether user tracking is allowed
     */
    public boolean isUserTrackingAllowed() {
        return mUserPreferences.getBoolean(PREF_ALLOW_USER_TRACKING, true);
    }

    /**
     * Sets the code of the guide model selected last time by user
     */
    public void setSelectedModel(String languageCode, String guideCode, boolean online) {
        // All three keys go in one editor so they are applied together.
        SharedPreferences.Editor editor = mUserPreferences.edit();
        editor.putString(PREF_GUIDE_LANGUAGE_CODE, languageCode);
        editor.putString(PREF_GUIDE_CODE, guideCode);
        editor.putBoolean(PREF_GUIDE_ONLINE, online);
        editor.apply();
    }

    /**
     * Resets the code of the guide model selected last time by user
     */
    public void resetSelectedModel() {
        SharedPreferences.Editor editor = mUserPreferences.edit();
        editor.remove(PREF_GUIDE_LANGUAGE_CODE);
        editor.remove(PREF_GUIDE_CODE);
        editor.remove(PREF_GUIDE_ONLINE);
        editor.apply();
    }

    /**
     * @return whether a guide model was previously selected by the user
     */
    public boolean hasSelectedGuide() {
        // Only the guide code is checked; language and online flag are assumed to have been
        // written with it.
        return mUserPreferences.contains(PREF_GUIDE_CODE);
    }

    /**
     * @return last time selected guide model language code
     */
    public String getSelectedGuideLanguageCode() {
        return mUserPreferences.getString(PREF_GUIDE_LANGUAGE_CODE, "");
    }

    /**
     * @return last time selected guide model code
     */
    public String getSelectedGuideCode() {
        return mUserPreferences.getString(PREF_GUIDE_CODE, "");
    }

    /**
     * @return last time selected guide model status
     */
    public boolean getSelectedGuideOnline() {
        return mUserPreferences.getBoolean(PREF_GUIDE_ONLINE, false);
    }

    /**
     * Acceptance is tied to the app versionName, so any new version asks again. If versionName
     * cannot be read it is "", which also equals the stored default before any acceptance.
     */
    public boolean didAcceptLicense() {
        return getApplicationVersion().equals(getAcceptedLicenseVersion());
    }

    public void setAcceptedLicense() {
        SharedPreferences.Editor editor = mUserPreferences.edit();
        editor.putString(PREF_LICENSE_ACCEPTED_VERSION, getApplicationVersion());
        editor.apply();
    }

    private String getAcceptedLicenseVersion() {
        return mUserPreferences.getString(PREF_LICENSE_ACCEPTED_VERSION, "");
    }


    /**
     * Preference key for a stored timestamp, e.g. name "catalog" and code "de" give "catalog.de".
     * These keys share the file with the fixed keys, so a code must not produce a clash with one
     * of them.
     */
    private static String versionTimestampName(String name, String code) {
        return name + "." + code;
    }

    public static String versionTimestampNameOfCatalog(String code) {
        return versionTimestampName("catalog", code);
    }

    public static String versionTimestampNameOfDocuments(String code) {
        return versionTimestampName("document", code);
    }

    public static String versionTimestampNameOfLanguage(String code) {
        return versionTimestampName("language", code);
    }

    public static String versionTimestampNameOfAsset(String file) {
        return versionTimestampName("asset", file);
    }

    /**
     * Unset timestamps read as the beginning of time, so the first comparison treats all content
     * as outdated.
     */
    public String getVersionTimestamp(String name) {
        return mUserPreferences.getString(name, Const.BEGINNING_OF_TIME_ISO_8601);
    }

    /**
     * Checks whether a recent update has occurred. If not, then update is needed.
     *
     * @return {@code true} if update is needed and {@code false} if latest update is recent
     */
    public boolean needsFreshUpdate() {
        // An update is due once more than 30 minutes (1800000 ms) have passed since the last
        // start. A reset or missing time always counts as due.
        long lastUpdateTime = mUserPreferences.getLong(PREF_LAST_UPDATE_TIME, Const.BEGINNING_OF_TIME.getTime());
        return System.currentTimeMillis() - lastUpdateTime > 1800000L;
    }

    public int getUpdateBackoffTime() {
        // Exponential backoff in ms: 0 failures give 1000, 3 give 27000, 7 give 2187000, which is
        // capped to 1800000. The cast happens before the cap, so a very large count saturates at
        // Integer.MAX_VALUE and still caps correctly.
        double pow = Math.pow(Const.UPDATE_BACKOFF_BASE, getFailedUpdatesCount());
        // limit to 30min
        return Math.min((int) (pow * Const.UPDATE_FAILED_BACKOFF_BASE_TIME), Const.UPDATE_MAX_BACKOFF_TIME);
    }

    /**
     * Records the start, not the finish, so needsFreshUpdate() stays false during a running update
     * too.
     */
    public void markUpdateStarted() {
        long currentTime = System.currentTimeMillis();
        SharedPreferences.Editor editor = mUserPreferences.edit();
        editor.putLong(PREF_LAST_UPDATE_TIME, currentTime);
        editor.apply();
    }

    public void markUpdateFinished() {
        SharedPreferences.Editor editor = mUserPreferences.edit();
        editor.putInt(PREF_FAILED_UPDATES_COUNT, 0);
        editor.apply();
    }

    /**
     * Makes the next needsFreshUpdate() true immediately, while the raised failure count lengthens
     * the backoff delay.
     */
    public void invalidateUpdate() {
        int num = getFailedUpdatesCount();
        SharedPreferences.Editor editor = mUserPreferences.edit();
        editor.putLong(PREF_LAST_UPDATE_TIME, Const.BEGINNING_OF_TIME.getTime());
        editor.putInt(PREF_FAILED_UPDATES_COUNT, num + 1);
        editor.apply();
    }

    public int getFailedUpdatesCount() {
        return mUserPreferences.getInt(PREF_FAILED_UPDATES_COUNT, 0);
    }

    public void setVersionTimestamp(String name, String timestamp) {
        SharedPreferences.Editor editor = mUserPreferences.edit();
        editor.putString(name, timestamp);
        editor.apply();
    }

    public void setGuideAutoUpdateOverCellular(boolean overCellular) {
        SharedPreferences.Editor editor = mUserPreferences.edit();
        editor.putBoolean(PREF_GUIDE_AUTO_UPDATE_OVER_CELLULAR, overCellular);
        editor.apply();
    }

    public boolean getShouldUpdateOverCellular() {
        return mUserPreferences.getBoolean(PREF_GUIDE_AUTO_UPDATE_OVER_CELLULAR, false);
    }

    public boolean isFirstStartOfApplication() {
        return mUserPreferences.getBoolean(PREF_FIRST_START, true);
    }

    public void setNotFirstStartOfApplication() {
        SharedPreferences.Editor editor = mUserPreferences.edit();
        editor.putBoolean(PREF_FIRST_START, false);
        editor.apply();
    }

    public boolean areAssetsInitialized() {
        return mUserPreferences.getBoolean(PREF_ASSETS_INITIALIZED, false);
    }

    public void setAssetsInitialized() {
        SharedPreferences.Editor editor = mUserPreferences.edit();
        editor.putBoolean(PREF_ASSETS_INITIALIZED, true);
        editor.apply();
    }

    /**
     * True until both documents and assets have finished their first update.
     */
    public boolean isFirstUpdate() {
        return mUserPreferences.getBoolean(PREF_FIRST_DOCUMENTS_UPDATE, true)
                || mUserPreferences.getBoolean(PREF_FIRST_ASSETS_UPDATE, true);
    }

    public void setFirstDocumentsUpdateComplete() {
        SharedPreferences.Editor editor = mUserPreferences.edit();
        editor.putBoolean(PREF_FIRST_DOCUMENTS_UPDATE, false);
        editor.apply();
    }

    public void setFirstAssetsUpdateComplete() {
        SharedPreferences.Editor editor = mUserPreferences.edit();
        editor.putBoolean(PREF_FIRST_ASSETS_UPDATE, false);
        editor.apply();
    }

    public boolean isFirstAssetsUpdate() {
        return mUserPreferences.getBoolean(PREF_FIRST_ASSETS_UPDATE, true);
    }

    public boolean isFirstDocumentsUpdate() {
        return mUserPreferences.getBoolean(PREF_FIRST_DOCUMENTS_UPDATE, true);
    }

    public void setUpdateAssetsWhenInitialized(boolean initialize) {
        SharedPreferences.Editor editor = mUserPreferences.edit();
        editor.putBoolean(PREF_UPDATE_ASSETS_WHEN_INITIALIZED, initialize);
        editor.apply();
    }

    public boolean isUpdateAssetsWhenInitialized() {
        return mUserPreferences.getBoolean(PREF_UPDATE_ASSETS_WHEN_INITIALIZED, false);
    }

    public int getDBVersion() {
        return mUserPreferences.getInt(PREF_DB_VERSION, 0);
    }

    public void setDBVersion(int version) {
        SharedPreferences.Editor editor = mUserPreferences.edit();
        editor.putInt(PREF_DB_VERSION, version);
        editor.apply();
    }


    /**
     * Returns null when no session is stored.
     */
    public String getCookie() {
        return mUserPreferences.getString(PREF_SESSION, null);
    }

    public void setCookie(String cookie) {
        SharedPreferences.Editor editor = mUserPreferences.edit();
        editor.putString(PREF_SESSION, cookie);
        editor.apply();
    }

    /**
     * Storing null through putString removes the key, so getCookie() then returns null.
     */
    public void clearCookie() {
        setCookie(null);
    }

    public void setGuidesUpdated(boolean updated) {
        SharedPreferences.Editor editor = mUserPreferences.edit();
        editor.putBoolean(PREF_GUIDE_REFRESH_REQUIRED, updated);
        editor.apply();
    }

    /**
     * Reads the flag written by setGuidesUpdated(); it is false when never set.
     */
    public boolean isGuideRefreshed() {
        return mUserPreferences.getBoolean(PREF_GUIDE_REFRESH_REQUIRED, false);
    }

    /**
     * Returns "" when package info is not found, rather than failing.
     */
    private String getApplicationVersion() {
        String currentVersion = "";
        try {
            PackageManager manager = ProjectApplication.getAppContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    ProjectApplication.getAppContext().getPackageName(), 0);
            currentVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return currentVersion;
    }
}
