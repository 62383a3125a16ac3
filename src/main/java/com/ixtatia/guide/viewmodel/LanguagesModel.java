/*
 * Supplies the selectable languages to a bound view and checks a language before it is switched
 * to. The list is fetched once, kept in mLanguages and replayed on later binds, while
 * mLoadingLanguages stops a rebind from starting a second fetch. Which request loads the list
 * depends on whether an updatable connection exists. Validation answers through languageValid or
 * showDeviceOffline on the view.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.ConnectionManager;
import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.model.local.Language;
import com.ixtatia.guide.data.request.AvailableLanguagesRequest;
import com.ixtatia.guide.data.request.LanguagesWithStringsRequest;
import com.ixtatia.guide.data.request.UiLocalizationStringsRequest;
import com.ixtatia.guide.util.SL;

import eu.inloop.viewmodel.AbstractViewModel;

import java.util.List;
import java.util.Map;

public class LanguagesModel extends AbstractViewModel<ILanguagesView> {
    private List<Language> mLanguages;
    /**
     * True from dispatch until the result arrives, so a view rebinding mid-request does not start
     * another load.
     */
    private boolean mLoadingLanguages;

    @Override
    public void onBindView(final ILanguagesView view) {
        super.onBindView(view);
        if (mLanguages != null) {
            view.setLanguages(mLanguages);
        } else if (!mLoadingLanguages) {
            loadLanguages();
        }
    }

    private void loadLanguages() {
        mLoadingLanguages = true;
        DataAccessProvider provider = SL.get(DataAccessProvider.class);
        // With an updatable connection the available languages are requested; otherwise
        // LanguagesWithStringsRequest supplies the list.
        if (SL.get(ConnectionManager.class).hasUpdatableConnection()) {
            new AvailableLanguagesRequest(provider, new SimpleDataRequest.Listener<List<Language>>() {

                @Override
                public void onResult(final List<Language> languages) {
                    mLanguages = languages;
                    // The view may have unbound while the request ran; the result is still cached
                    // for the next bind.
                    if (getView() != null) {
                        getView().setLanguages(mLanguages);
                    }
                    mLoadingLanguages = false;
                }

            })
                    .dispatch();
        } else {
            new LanguagesWithStringsRequest(provider, new SimpleDataRequest.Listener<List<Language>>() {

                @Override
                public void onResult(final List<Language> languages) {
                    mLanguages = languages;
                    if (getView() != null) {
                        getView().setLanguages(mLanguages);
                    }
                    mLoadingLanguages = false;
                }

            })
                    .dispatch();

        }

    }

    public void validateLanguageChange(final Language language) {
        // The "default" code is accepted at once, without fetching localization strings.
        if (language.code.equals("default")) {
            getView().languageValid(language);
        } else {
            new UiLocalizationStringsRequest(SL.get(DataAccessProvider.class), language.code,
                    new SimpleDataRequest.Listener<Map<String, String>>() {

                        @Override
                        public void onResult(final Map<String, String> result) {
                            if (getView() != null) {
                                // An empty string map counts as a failure only when no updatable
                                // connection exists; with a connection, an empty result is still
                                // accepted.
                                if (result.size() == 0 && !SL.get(ConnectionManager.class).hasUpdatableConnection()) {
                                    getView().showDeviceOffline();
                                } else {
                                    getView().languageValid(language);
                                }
                            }
                        }

                    }).dispatch();
        }

    }

}
