package com.ixtatia.guide.data;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;

import com.ixtatia.guide.ProjectApplication;
import com.ixtatia.guide.UpdateManager;
import com.ixtatia.guide.data.event.LanguageChangedEvent;
import com.ixtatia.guide.data.event.LanguageTranslationsLoadedEvent;
import com.ixtatia.guide.data.model.local.Language;
import com.ixtatia.guide.data.model.local.view.GuideView;
import com.ixtatia.guide.data.request.AvailableLanguageRequest;
import com.ixtatia.guide.data.request.MyGuidesRequest;
import com.ixtatia.guide.data.request.UiLocalizationStringsRequest;
import com.ixtatia.guide.util.LanguageUtil;
import com.ixtatia.guide.util.SL;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LanguageManager implements SL.IService {

    public static final String DEFAULT_SYSTEM_LANGUAGE_CODE = "default";
    public static final String EMPTY_TRANSLATION = "";
    public static final String NO_TRANSLATION = "N/A";


    private Language mLanguageUsed;
    private HashMap<String, String> mUiStrings;
    private Language mSystemLanguage;

    public LanguageManager() {
        init();
    }

    private void init() {
        UserPreferences prefs = SL.get(UserPreferences.class);
        String language;
        if (prefs.isUsingSystemDefaultLanguage()) {
            language = LanguageUtil.getSelectedSystemLanguage();
        } else {
            language = prefs.getSelectedLanguage();
        }
        loadAppropriateLanguage(language);
    }

    /**
     * Runs the lookup synchronously on the first call, before any language is set, and
     * asynchronously afterwards.
     */
    public void loadAppropriateLanguage(String language) {
        SimpleDataRequest<Language> query;

        final DataAccessProvider dp = SL.get(DataAccessProvider.class);

        language = getFormattedLanguageCode(language);
        query = new AvailableLanguageRequest(dp, language, new SimpleDataRequest.Listener<Language>() {
            @Override
            public void onResult(Language result) {
                // No row for the code (e.g. the bundled data is not in yet): the language stays.
                if (result == null) {
                    return;
                }
                mLanguageUsed = result;

                // If the used language is English just keep it LTR
                if (mLanguageUsed.code.contains("en_")) {
                    Resources resources = ProjectApplication.getAppContext().getResources();
                    Configuration configuration = resources.getConfiguration();
                    if (configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                        configuration.setLayoutDirection(Locale.ENGLISH);
                        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                    }
                }

                // Localizations load only when the found language has a code.
                if (result.code != null && dp != null) {
                    loadUiLocalizations(dp, result.code);
                }
            }
        });

        dispatchRequest(query);
    }

    private String getFormattedLanguageCode(String language) {
        // All Norwegian variants, e.g. "nb_NO" or "nn_NO", are mapped to one code, "no_NO".
        if (language.contains("no_") || language.contains("nb_") || language.contains("nn_")) {
            language = "no_NO";
        }

        return language;
    }

    private void loadUiLocalizations(final DataAccessProvider dp, final String code) {
        dispatchRequest(new UiLocalizationStringsRequest(dp, code, new SimpleDataRequest.Listener<Map<String, String>>() {
            @Override
            public void onResult(Map<String, String> result) {

                // True only when an empty table is replaced by a non-empty one, so the first load
                // from nothing does not count.
                boolean arrivedTranslations = mUiStrings != null && mUiStrings.size() == 0 && result.size() != 0;
                mUiStrings = new HashMap<>(result);

                // translations for translation key were reloaded and translations are not empty. Fire this first so we
                // will update the previous language view to get rid of any text missing translations.
                String oldLang = SL.get(UserPreferences.class).getSelectedLanguage();
                if (arrivedTranslations) {
                    SL.get(EventBusService.class).post(new LanguageChangedEvent(oldLang, code, false));
                }

                // Notify views that the language has changed
                postLanguageChangedEvent(dp, oldLang, code);

                // Code below helps notify the views to repaint after language translations have been fetched
                SL.get(EventBusService.class).post(new LanguageTranslationsLoadedEvent());
            }
        }));
    }

    /**
     * Will post the necessary event when the selected language code has changed.
     */
    private void postLanguageChangedEvent(DataAccessProvider dp, final String oldLang, final String newLang) {
        dispatchRequest(new MyGuidesRequest(dp, new SimpleDataRequest.Listener<List<GuideView>>() {
            @Override
            public void onResult(List<GuideView> result) {
                // Preferences and the change event are touched only when the code really differs.
                if (!newLang.equals(oldLang)) {
                    UserPreferences prefs = SL.get(UserPreferences.class);
                    prefs.setSelectedLanguage(newLang);
                    SL.get(EventBusService.class).post(new LanguageChangedEvent(oldLang, newLang, true));
                    // right when the language is changed we would have to download the stuff the user wants to see
                    if (!SL.get(UserPreferences.class).isFirstDocumentsUpdate()) {
                        SL.get(UpdateManager.class).checkAndUpdateCatalogs();
                    }
                }
            }
        }));
    }

    /**
     * Returns "" before any strings are loaded and "N/A" for a key absent from a loaded table, so
     * callers can tell the two apart.
     */
    public String getUiLocalization(String key) {
        if (mUiStrings == null){
            return EMPTY_TRANSLATION;

        }
        if (mUiStrings.containsKey(key)) {
            return mUiStrings.get(key);
        }

        return NO_TRANSLATION;
    }

    public void changeLanguage(String language){
        UserPreferences prefs = SL.get(UserPreferences.class);
        String selectedLanguage = language;
        // DEFAULT_SYSTEM_LANGUAGE_CODE selects the system language and remembers that choice.
        if (language.equals(DEFAULT_SYSTEM_LANGUAGE_CODE)) {
            prefs.setIsUsingSystemDefaultLanguage(true);
            selectedLanguage = LanguageUtil.getSelectedSystemLanguage();
        } else {
            prefs.setIsUsingSystemDefaultLanguage(false);
        }
        loadAppropriateLanguage(selectedLanguage);
    }

    public Language getLanguageUsed() {
        return mLanguageUsed;
    }

    /**
     * Blocks the calling thread until a language is known; every later request goes through the
     * executors.
     */
    private void dispatchRequest(SimpleDataRequest request) {
        if(mLanguageUsed != null && request != null)
            request.dispatch();
        else
            request.run();
    }

}
