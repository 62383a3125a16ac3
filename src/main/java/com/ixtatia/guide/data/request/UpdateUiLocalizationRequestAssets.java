/*
 * Fetches the UI strings of one language through UiLocalizationApiRequest and rewrites the stored
 * strings of that language in the database. createRequest builds the network request, and
 * doInDatabase then receives its parsed data with a database compartment. That step deletes the
 * language's rows, then inserts one row for each received string, tagged with the language and the
 * response version.
 */
package com.ixtatia.guide.data.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.ixtatia.guide.data.ApiAssetsDatabaseRequest;
import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.model.api.request.UiLocalizationApiRequest;
import com.ixtatia.guide.data.model.api.structure.UiLocalizationStructureData;
import com.ixtatia.guide.data.model.local.UiLocalization;

import java.util.ArrayList;
import java.util.List;

import nl.qbusict.cupboard.DatabaseCompartment;

/**
 * Downloads the UI strings of one language and replaces that language's stored strings.
 */
public class UpdateUiLocalizationRequestAssets extends ApiAssetsDatabaseRequest<UiLocalizationStructureData, Boolean> {

    /**
     * Used both as the request parameter and as the database key, so fetched and stored strings
     * always refer to the same language.
     */
    private final String mLanguageCode;

    public UpdateUiLocalizationRequestAssets(String languageCode, DataAccessProvider provider, Listener<Boolean> listener) {
        super(provider, listener);
        mLanguageCode = languageCode;
    }

    @Override
    public Request<UiLocalizationStructureData> createRequest(Response.Listener<UiLocalizationStructureData> listener, Response.ErrorListener errorListener) {
        return new UiLocalizationApiRequest(listener, mLanguageCode, errorListener);
    }

    @Override
    public Boolean doInDatabase(DatabaseCompartment compartment, UiLocalizationStructureData apiData) {
        // Deleting first keeps strings from an earlier download of this language from surviving
        // next to the new set; an empty response therefore leaves the language with no stored
        // strings.
        compartment.delete(UiLocalization.class, UiLocalization.selectionByLanguageCode(), mLanguageCode);

        List<UiLocalization> uiLocalizations = new ArrayList<>();
        for (UiLocalizationStructureData.UiLocalization string : apiData.strings) {
            // Every row gets the same apiData.version, so all strings stored for a language share
            // one version.
            uiLocalizations.add(new UiLocalization(string, mLanguageCode, apiData.version));
        }
        compartment.put(uiLocalizations);
        // The result is true whenever this method runs to its end.
        return true;
    }
}
