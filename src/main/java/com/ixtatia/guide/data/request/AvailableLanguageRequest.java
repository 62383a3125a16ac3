/*
 * Resolves a system language code to a stored Language. It tries an exact code match, then a match
 * on the first two characters. A match that is unavailable is redirected to its langUsed code, and
 * no match at all falls back to the user's default language.
 */
package com.ixtatia.guide.data.request;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.UserPreferences;
import com.ixtatia.guide.data.model.local.Language;
import com.ixtatia.guide.util.SL;

import nl.qbusict.cupboard.DatabaseCompartment;

public class AvailableLanguageRequest extends SimpleDataRequest<Language> {

    private String mSystemLanguageCode;

    public AvailableLanguageRequest(DataAccessProvider dataAccessProvider, String systemLanguageCode, Listener<Language> listener) {
        super(dataAccessProvider, listener);
        this.mSystemLanguageCode = systemLanguageCode;
    }

    @Override
    public Language queryDatabase(DatabaseCompartment dbc) {
        Language language = dbc.query(Language.class)
                               .withSelection(Language.selectionByCode(), mSystemLanguageCode)
                               .get();
        if (null == language) {
            // The pattern is the first two characters plus "%", so "de_AT" yields "de%". A code
            // shorter than two characters makes substring throw.
            language = dbc.query(Language.class)
                          .withSelection(Language.selectionBySimilarLanguageCode(), mSystemLanguageCode.substring(0, 2) + "%")
                          .get();
        }

        String languageCode;
        if (null != language) {
            // Only this branch checks availability. The final lookup below returns whatever row
            // matches, or null.
            if (language.available) {
                return language;
            } else {
                languageCode = language.langUsed;
            }
        } else {
            // When neither the exact match nor the prefix match finds a row, the default language
            // from UserPreferences is used.
            languageCode = SL.get(UserPreferences.class).getDefaultLanguage();
        }
        return dbc.query(Language.class)
                  .withSelection(Language.selectionByCode(), languageCode)
                  .get();
    }
}
