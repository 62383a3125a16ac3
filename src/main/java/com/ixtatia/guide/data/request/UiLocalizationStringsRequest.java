/*
 * Loads every UI localization row for one language code and returns them as a map from string key
 * to translated text.
 */
package com.ixtatia.guide.data.request;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.model.local.UiLocalization;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.qbusict.cupboard.DatabaseCompartment;

public class UiLocalizationStringsRequest extends SimpleDataRequest<Map<String, String>> {

    private String mLanguageCode;

    public UiLocalizationStringsRequest(DataAccessProvider provider, String languageCode,
            Listener<Map<String, String>> listener) {
        super(provider, listener);
        this.mLanguageCode = languageCode;
    }

    @Override
    public Map<String, String> queryDatabase(DatabaseCompartment compartment) {
        final List<UiLocalization> all = compartment.query(UiLocalization.class)
                .withSelection(UiLocalization.selectionByLanguageCode(), mLanguageCode).list();

        final HashMap<String, String> ret = new HashMap<>();
        // Rows are put in query order, so if two rows share a key the later translation wins. No
        // rows gives an empty map, not null.
        for(UiLocalization uiLoc : all) {
            ret.put(uiLoc.key, uiLoc.translation);
        }
        return ret;
    }

}
