/*
 * Keeps downloaded content current through two separate runs: an asset refresh, and a
 * language-driven run that refreshes the language list and then, for each chosen language, UI
 * localizations, documents, catalog and the user's saved guides. Each step is a background request
 * whose listener reports back later. LanguageUpdatedConfirmator counts one language's outstanding
 * requests, and GlobalUpdateConfirmator counts outstanding languages plus one hold while the list
 * is walked. When a language's count returns to zero its version is stored on success, and when
 * the global count returns to zero the run is marked finished or invalidated.
 */
package com.ixtatia.guide;

import android.content.Context;

import com.ixtatia.guide.data.ApiAssetsDatabaseRequest;
import com.ixtatia.guide.data.AssetDownloader;
import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.DataRequest;
import com.ixtatia.guide.data.EventBusService;
import com.ixtatia.guide.data.LanguageManager;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.UserPreferences;
import com.ixtatia.guide.data.event.CatalogAssetsUpdated;
import com.ixtatia.guide.data.event.CatalogUpdatedEvent;
import com.ixtatia.guide.data.model.local.Language;
import com.ixtatia.guide.data.model.local.view.GuideView;
import com.ixtatia.guide.data.request.AvailableLanguagesRequest;
import com.ixtatia.guide.data.request.UpdateAssetsRequest;
import com.ixtatia.guide.data.request.UpdateCatalogRequest;
import com.ixtatia.guide.data.request.UpdateDocumentsRequest;
import com.ixtatia.guide.data.request.UpdateLanguagesRequest;
import com.ixtatia.guide.data.request.UpdateMyGuidesRequest;
import com.ixtatia.guide.data.request.UpdateUiLocalizationRequestAssets;
import com.ixtatia.guide.util.SL;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * This class is responsible to update both documents and the catalog.
 *
 */
public class UpdateManager implements SL.IService
{
    // UI localizations and documents are only synced for language versions newer than this
    private static String                       kDisableLegalSyncUntilNewVersion = "2020-10-07T12:50:27+0530";

    /**
     * Created anew by each update() call and read by the language callbacks when they run; it is
     * null until the first update(), so updateAllForLanguage(Language) only works inside such a
     * run.
     */
    private GlobalUpdateConfirmator mUpdateConfirmator;

    /**
     * Kept only to pass to UpdateMyGuidesRequest in myGuidesUpdateCheck.
     */
    private Context mContext;

    public UpdateManager(Context context)
    {
        this.mContext = context;
    }

    /**
     * Asset counterpart of checkAndUpdateCatalogs; does nothing at all when shouldUpdate is false.
     */
    public void checkAndUpdateAssets()
    {
        if(shouldUpdate())
            updateAssets();
    }

    /**
     * Starts the language-driven run, which covers languages, UI text and documents as well as
     * catalogs.
     */
    public void checkAndUpdateCatalogs()
    {
        if (shouldUpdate())
            update();
    }

    /**
     * True on the first update whatever the connection, so a fresh install fetches content even
     * when ConnectionManager reports no updatable connection; after that, the connection alone
     * decides.
     */
    public boolean shouldUpdate()
    {
        ConnectionManager connectionManager = SL.get(ConnectionManager.class);
        return (SL.get(UserPreferences.class).isFirstUpdate() || connectionManager.hasUpdatableConnection());
    }

    private void updateAssets()
    {
        // Before assets are initialized no request is sent; a flag asks for an asset update once
        // initialization completes, and this call returns without retrying.
        if(!SL.get(UserPreferences.class).areAssetsInitialized())
        {
            SL.get(UserPreferences.class).setUpdateAssetsWhenInitialized(true);
            return;
        }

        DataAccessProvider dataAccessProvider = SL.get(DataAccessProvider.class);
        UpdateAssetsRequest assetsRequest = new UpdateAssetsRequest(dataAccessProvider, new ApiAssetsDatabaseRequest.Listener<Boolean>()
        {
            @Override
            public void onDataUpdated(Boolean data)
            {
            }

            @Override
            public void onError()
            {
            }

            // Only a completed asset update marks the first asset update done; onError leaves that
            // preference unchanged, so a failed first run stays incomplete.
            @Override
            public void onAssetsUpdated()
            {
                SL.get(UserPreferences.class).setFirstAssetsUpdateComplete();
            }

            // Posts one event per progress report and ignores the value, so subscribers refresh on
            // every step rather than once at the end.
            @Override
            public void onAssetsUpdateProgress(int progress)
            {
                SL.get(EventBusService.class).post(new CatalogAssetsUpdated());
            }
        });
        assetsRequest.setPriority(DataRequest.PRIORITY_BACKGROUND);
        assetsRequest.dispatch();
    }

    private void update()
    {
        // Counter and error flag start fresh for each run; nothing from an earlier run carries
        // over.
        mUpdateConfirmator = new GlobalUpdateConfirmator();

        SL.get(UserPreferences.class).markUpdateStarted();

        SL.get(AssetDownloader.class).clearLatelyDispatched();

        DataAccessProvider dataAccessProvider = SL.get(DataAccessProvider.class);
        // The language list is refreshed first, and only after it succeeds is the available list
        // read, so the per-language work compares against refreshed versions.
        UpdateLanguagesRequest updateLanguagesRequest = new UpdateLanguagesRequest(dataAccessProvider, new ApiAssetsDatabaseRequest.Listener<Boolean>() {
            @Override
            public void onDataUpdated(Boolean data)
            {
                // now fetch the available languages and update them
                AvailableLanguagesRequest languagesRequest = new AvailableLanguagesRequest(SL.get(DataAccessProvider.class), new SimpleDataRequest.Listener<List<Language>>()
                {
                    @Override
                    public void onResult(List<Language> languages)
                    {
                        final List<String> selectedLanguages = new ArrayList<>();
                        // One count is held while the languages are handed out, so the run also
                        // ends, as a successful one, when no language needs an update.
                        synchronized (mUpdateConfirmator)
                        {
                            // Takes the hold on the same monitor the confirmator's synchronized
                            // methods use, so it cannot interleave with a language reporting back.
                            mUpdateConfirmator.mCounter--;
                        }
                        // first use selected language
                        Language selectedLanguage = updateSelectedLanguageFirst(languages);
                        // A selected language that is no longer available leaves the default
                        // language to update, without alternatives.
                        if (selectedLanguage != null)
                            selectedLanguages.add(selectedLanguage.code);
                        // now update default language
                        String defaultLangCode = SL.get(UserPreferences.class).getDefaultLanguage();
                        // Alternatives come only from the selected language; when it is null the
                        // list is empty and only the default language can qualify below.
                        List<String> alternatives = Arrays.asList(selectedLanguage != null ? selectedLanguage.getAlternatives() : new String[0]);
                        // Skipped entirely when the selected language is the default one, so in
                        // that case its alternatives are not visited in this run.
                        if (selectedLanguage == null || !selectedLanguage.code.equals(defaultLangCode))
                        {
                            for (Language language: languages)
                            {
                                String langCode = language.code;
                                // do not update the language again if it's already been updated
                                if (selectedLanguages.contains(langCode))
                                    continue;

                                // only update default or fallback languages
                                if (langCode.equals(defaultLangCode) || alternatives.contains(langCode))
                                {
                                    // Each qualifying language gets its own confirmator through
                                    // updateAllForLanguage, which lowers the global count by one
                                    // until that language reports.
                                    if (shouldUpdateLanguage(language))
                                    {
                                        // Recorded so that a later list entry with the same code
                                        // is not updated a second time in this run.
                                        selectedLanguages.add(langCode);
                                        updateAllForLanguage(language);
                                    }
                                }
                            }
                        }
                        // Releases the hold. Example: selected and default both need updates, so
                        // the count goes 0, -1 (hold), -2, -3; this call makes it -2, and the two
                        // language results bring it to 0, where the outcome is stored.
                        mUpdateConfirmator.taskFinished(true);
                    }
                });
                languagesRequest.setPriority(DataRequest.PRIORITY_BACKGROUND);
                languagesRequest.dispatch();
            }

            @Override
            public void onError()
            {
                // A failed language refresh invalidates the run at once; no global count was
                // taken, so nothing else reports for this run.
                SL.get(UserPreferences.class).invalidateUpdate();
            }

            @Override
            public void onAssetsUpdated()
            {

            }

            @Override
            public void onAssetsUpdateProgress(int progress)
            {

            }
        });
        updateLanguagesRequest.setPriority(DataRequest.PRIORITY_BACKGROUND);
        updateLanguagesRequest.dispatch();
    }

    private boolean shouldUpdateLanguage(Language language)
    {
        // Updates only when the stored timestamp for this code is strictly earlier than the
        // offered version; an equal instant counts as current, and a parse failure of either
        // string forces an update.
        String updateAvailableTimestampString = SL.get(UserPreferences.class).getVersionTimestamp(UserPreferences.versionTimestampNameOfLanguage(language.code));

        boolean shouldUpdate;
        try
        {
            Date updateAvailableTimestamp = Const.TIMESTAMP_FORMAT_ISO_8601.parse(updateAvailableTimestampString);
            Date version = Const.TIMESTAMP_FORMAT_ISO_8601.parse(language.version);

            shouldUpdate = updateAvailableTimestamp.getTime() < version.getTime();
        }
        catch(ParseException e)
        {
            shouldUpdate = true;
        }

        return shouldUpdate;
    }

    /**
     * Compares text, not instants: true only when the stored string equals
     * Const.BEGINNING_OF_TIME_ISO_8601 exactly.
     */
    private boolean isNewLanguage(Language language) {
        String updateAvailableTimestampString = SL.get(UserPreferences.class).getVersionTimestamp(UserPreferences.versionTimestampNameOfLanguage(language.code));

        return updateAvailableTimestampString.equals(Const.BEGINNING_OF_TIME_ISO_8601);
    }

    /**
     * Returns the first language whose code matches the selected one whether or not it needed an
     * update, so the caller can skip it in the default pass; returns null when the selected
     * language is not offered.
     */
    Language updateSelectedLanguageFirst(List<Language> languages)
    {
        String selectedLanguageCode = SL.get(UserPreferences.class).getSelectedLanguage();
        for (Language language: languages)
        {
            if (language.code.equals(selectedLanguageCode))
            {
                if (shouldUpdateLanguage(language))
                {
                    updateAllForLanguage(language);
                }
                return language;
            }
        }
        return null;
    }

    /**
     * Registers the language with the current run's global confirmator before any request starts,
     * so the global count already includes it when its requests report.
     */
    private void updateAllForLanguage(Language language){
        updateAllForLanguage(language, mUpdateConfirmator.newLanguageUpdateConfirmator(language));
    }

    /**
     * True only when the version parses and is strictly later than
     * kDisableLegalSyncUntilNewVersion; an equal instant or any parse failure gives false, the
     * opposite default to shouldUpdateLanguage.
     */
    private Boolean doLegalSync(Language language)
    {
        try
        {
            Date newVersion = Const.TIMESTAMP_FORMAT_ISO_8601.parse(language.version);
            Date oldVersion = Const.TIMESTAMP_FORMAT_ISO_8601.parse(kDisableLegalSyncUntilNewVersion);
            if (newVersion.getTime() > oldVersion.getTime())
                return true;
            else
                return false;
        } catch (ParseException e)
        {
            return false;
        }
    }

    /**
     * Requests use language.langUsed, while the stored version timestamp is keyed by
     * language.code. The catalog request always starts; UI localizations and documents start only
     * past the cutoff, so a language has one or three counted requests here.
     */
    void updateAllForLanguage(final Language language, final LanguageUpdatedConfirmator confirmator)
    {
        if (doLegalSync(language))
        {
            updateUiLocalizations(language.langUsed, confirmator);
            updateDocuments(language.langUsed, confirmator);
        }
        updateCatalog(language.langUsed, confirmator);
    }

    void updateUiLocalizations(final String languageCode, final LanguageUpdatedConfirmator confirmator)
    {
        // The count is taken before dispatch so the confirmator cannot reach zero while this
        // request is still pending.
        confirmator.taskStarted();
        UpdateUiLocalizationRequestAssets uiLocalizationsRequest = new UpdateUiLocalizationRequestAssets(languageCode, SL.get(DataAccessProvider.class), new ApiAssetsDatabaseRequest.Listener<Boolean>()
        {
            @Override
            public void onDataUpdated(Boolean data)
            {
                // if this was the selected language then it should be loaded
                String selectedLanguage = SL.get(UserPreferences.class).getSelectedLanguage();
                // Reloads the active language only when the updated code is the selected one,
                // whatever the Boolean result was.
                if (languageCode.equals(selectedLanguage))
                {
                    LanguageManager languageManager = SL.get(LanguageManager.class);
                    languageManager.loadAppropriateLanguage(languageCode);
                }
                confirmator.taskFinished();
            }

            @Override
            public void onError()
            {
                confirmator.taskFailed();
            }

            @Override
            public void onAssetsUpdated()
            {
            }

            @Override
            public void onAssetsUpdateProgress(int progress)
            {
            }

        });
        uiLocalizationsRequest.setPriority(DataRequest.PRIORITY_BACKGROUND);
        uiLocalizationsRequest.dispatch();
    }

    void updateCatalog(final String languageCode, final LanguageUpdatedConfirmator confirmator)
    {
        confirmator.taskStarted();
        UpdateCatalogRequest updateCatalogRequest = new UpdateCatalogRequest(SL.get(DataAccessProvider.class), languageCode, new ApiAssetsDatabaseRequest.Listener<Boolean>()
        {
            @Override
            public void onDataUpdated(Boolean data)
            {
                // The event goes out only when the request reports true; updateDocuments posts the
                // same event type under the same rule.
                if(data)
                    SL.get(EventBusService.class).post(new CatalogUpdatedEvent(languageCode));

                // Must run before taskFinished: it may take a new count for the saved-guides
                // request, and finishing first could bring the count to zero and report the
                // language done while that request is still out.
                myGuidesUpdateCheck(languageCode, confirmator);

                confirmator.taskFinished();
            }

            @Override
            public void onError()
            {
                confirmator.taskFailed();
            }

            @Override
            public void onAssetsUpdated()
            {
            }

            @Override
            public void onAssetsUpdateProgress(int progress)
            {
            }

        });
        updateCatalogRequest.setPriority(DataRequest.PRIORITY_BACKGROUND);
        updateCatalogRequest.dispatch();
    }

    void updateDocuments(final String languageCode, final LanguageUpdatedConfirmator confirmator)
    {
        confirmator.taskStarted();
        UpdateDocumentsRequest updateDocumentsRequest = new UpdateDocumentsRequest(SL.get(DataAccessProvider.class), languageCode, new ApiAssetsDatabaseRequest.Listener<Boolean>()
        {
            @Override
            public void onDataUpdated(Boolean data)
            {
                if(data)
                    SL.get(EventBusService.class).post(new CatalogUpdatedEvent(languageCode));
                confirmator.taskFinished();
            }

            @Override
            public void onError()
            {
                confirmator.taskFailed();
            }

            @Override
            public void onAssetsUpdated()
            {
            }

            @Override
            public void onAssetsUpdateProgress(int progress)
            {
            }

        });
        updateDocumentsRequest.setPriority(DataRequest.PRIORITY_BACKGROUND);
        updateDocumentsRequest.dispatch();
    }

    /**
     * When the connection rule blocks the saved-guides request, no count is taken, so the language
     * finishes as soon as its other requests report.
     */
    private void myGuidesUpdateCheck(final String languageCode ,final LanguageUpdatedConfirmator confirmator){

        // update only on wifi or if updating over cellular is allowed
        if (SL.get(ConnectionManager.class).isOnlineOnWifi() || SL.get(UserPreferences.class).getShouldUpdateOverCellular() ) {
            confirmator.taskStarted();
            UpdateMyGuidesRequest updateMyGuidesRequest = new UpdateMyGuidesRequest(languageCode, mContext, SL.get(DataAccessProvider.class), new SimpleDataRequest.Listener<List<GuideView>>()
            {
                @Override
                public void onResult(List<GuideView> data)
                {
                    // The result list is ignored; this listener has no error callback, so this is
                    // the only path that returns the count.
                    confirmator.taskFinished();
                }
            });
            updateMyGuidesRequest.setPriority(DataRequest.PRIORITY_BACKGROUND);
            updateMyGuidesRequest.dispatch();

        }
    }


    /**
     * Counts one language's pending requests: taskStarted lowers the counter, each finish or
     * failure raises it, and at zero the listener hears success unless any task failed. Example:
     * three requests take it to -3; two finish and one fails, so at 0 onError runs.
     */
    static class LanguageUpdatedConfirmator
    {
        /**
         * Sticky: one failure makes the final result an error even if every later task succeeds.
         */
        private boolean hadErrors = false;
        private int mCounter = 0;
        private FinishedListener mListener;
        private Language mLanguage;

        private interface FinishedListener
        {
            void onSuccessfulUpdate();
            void onError();
        }

        public LanguageUpdatedConfirmator(Language language, FinishedListener listener)
        {
            this.mLanguage = language;
            this.mListener = listener;
        }

        public synchronized void taskStarted()
        {
            mCounter--;
        }

        public synchronized void taskFinished()
        {
            mCounter++;
            finishedCheck();
        }

        public synchronized void taskFailed()
        {
            hadErrors = true;
            mCounter++;
            finishedCheck();
        }

        public Language getLanguage() {
            return mLanguage;
        }

        /**
         * Called from the synchronized methods with the lock held, so the listener also runs under
         * this object's lock.
         */
        private void finishedCheck()
        {
            if(mCounter == 0)
            {
                if(!hadErrors)
                {
                    mListener.onSuccessfulUpdate();
                }else
                {
                    mListener.onError();
                }

            }
        }
    }

    /**
     * Counts languages the same way: each new confirmator decrements, and each language result
     * increments. For example, two languages give -2, and when both report it returns to 0 and the
     * outcome is stored once. The language list holds one more count while it hands them out.
     */
    private static class GlobalUpdateConfirmator
    {
        private int mCounter = 0;
        /**
         * Sticky across the run: any language error leads to invalidateUpdate even when the other
         * languages succeed.
         */
        private boolean mWasError;

        public synchronized LanguageUpdatedConfirmator newLanguageUpdateConfirmator(final Language language)
        {
            mCounter--;
            return new LanguageUpdatedConfirmator(language, new LanguageUpdatedConfirmator.FinishedListener()
            {
                @Override
                public void onSuccessfulUpdate()
                {
                    // The version is stored only after all of this language's requests succeed, so
                    // a language with any failure stays older and shouldUpdateLanguage selects it
                    // again on the next run.
                    SL.get(UserPreferences.class).setVersionTimestamp(UserPreferences.versionTimestampNameOfLanguage(language.code), language.version);
                    taskFinished(true);
                }

                @Override
                public void onError()
                {
                    taskFinished(false);
                }
            });
        }

        private synchronized void taskFinished(boolean successfulUpdate)
        {
            mWasError = mWasError || !successfulUpdate;

            mCounter++;
            if(mCounter == 0)
            {
                UserPreferences preferences = SL.get(UserPreferences.class);

                // Success marks both the first documents update and the run finished; any error
                // instead invalidates the run and marks neither.
                if(mWasError)
                {
                    preferences.invalidateUpdate();
                }else
                {
                    preferences.setFirstDocumentsUpdateComplete();
                    preferences.markUpdateFinished();
                }
            }
        }
    }

}
