/*
 * Returns every Language row matching the "all available" selection, sorted by the code column,
 * for a listener expecting a list.
 */
package com.ixtatia.guide.data.request;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.model.local.Language;

import java.util.List;

import nl.qbusict.cupboard.DatabaseCompartment;

public class AvailableLanguagesRequest extends SimpleDataRequest<List<Language>> {

    public AvailableLanguagesRequest(DataAccessProvider dataAccessProvider, Listener<List<Language>> listener) {
        super(dataAccessProvider, listener);
    }

    @Override
    public List<Language> queryDatabase(DatabaseCompartment dbc) {
        // The result is ordered by code rather than by display name.
        return dbc.query(Language.class)
                  .withSelection(Language.selectionAllAvailable())
                  .orderBy("code")
                  .list();
    }
}
