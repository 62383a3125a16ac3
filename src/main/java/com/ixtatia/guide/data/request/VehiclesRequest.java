/*
 * Reads the vehicles of one category in one language from the local database through
 * SimpleDataRequest, sorted by position.
 */
package com.ixtatia.guide.data.request;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.model.local.Vehicle;

import java.util.List;

import nl.qbusict.cupboard.DatabaseCompartment;

/**
 * Lists the valid vehicles of one category in display order.
 */
public class VehiclesRequest extends SimpleDataRequest<List<Vehicle>> {

    private final String mCategoryCode;
    private final String mLanguageCode;

    public VehiclesRequest(DataAccessProvider dataAccessProvider, String categoryCode, String languageCode, Listener<List<Vehicle>> listener) {
        super(dataAccessProvider, listener);
        mCategoryCode = categoryCode;
        mLanguageCode = languageCode;
    }

    @Override
    public List<Vehicle> queryDatabase(DatabaseCompartment dbc) {
        // The language code goes first and the category code second, matching the placeholder
        // order of Vehicle.selectionByLanguageAndCategory; rows come back by ascending position.
        return dbc.query(Vehicle.class)
                  .withSelection(Vehicle.selectionByLanguageAndCategory(), mLanguageCode, mCategoryCode)
                  .orderBy("position")
                  .list();
    }
}
