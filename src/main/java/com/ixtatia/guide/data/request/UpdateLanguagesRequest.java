/*
 * Fetches the language list, saves its default language to user preferences, and replaces every
 * stored Language row with the received entries, each paired with the code that getAvailableFor
 * returns for it.
 */
package com.ixtatia.guide.data.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.ixtatia.guide.data.ApiAssetsDatabaseRequest;
import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.UserPreferences;
import com.ixtatia.guide.data.model.api.request.LanguagesApiRequest;
import com.ixtatia.guide.data.model.api.structure.LanguagesData;
import com.ixtatia.guide.data.model.local.Language;
import com.ixtatia.guide.util.SL;

import java.util.LinkedList;
import java.util.List;

import nl.qbusict.cupboard.DatabaseCompartment;

public class UpdateLanguagesRequest extends ApiAssetsDatabaseRequest<LanguagesData, Boolean> {

    public UpdateLanguagesRequest(DataAccessProvider provider, Listener<Boolean> listener) {
        super(provider, listener);
    }

    @Override
    public Request<LanguagesData> createRequest(Response.Listener<LanguagesData> listener, Response.ErrorListener errorListener) {
        return new LanguagesApiRequest(listener, errorListener);
    }

    @Override
    public Boolean doInDatabase(DatabaseCompartment compartment, LanguagesData apiData) {
        SL.get(UserPreferences.class).setDefaultLanguage(apiData.defaultLang);

        // The new rows are built before the delete, so if building one throws, the old rows are
        // still in place.
        final List<Object> languages = new LinkedList<Object>();
        for(LanguagesData.LanguageEntry e : apiData.languages) {
            languages.add(
                    new Language(
                            e,
                            apiData.getAvailableFor(e).code
                    )
            );
        }

        // A null selection matches all rows, so the table is emptied before the new list is put.
        compartment.delete(Language.class, null);
        compartment.put(languages);

        return true;
    }

}
