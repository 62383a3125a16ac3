/*
 * Reads the vehicle categories of one language from the local database through SimpleDataRequest,
 * sorted by their position column.
 */
package com.ixtatia.guide.data.request;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.model.local.VehicleCategory;

import java.util.List;

import nl.qbusict.cupboard.DatabaseCompartment;

/**
 * Lists the vehicle categories of a language in display order.
 */
public class VehicleCategoriesRequest extends SimpleDataRequest<List<VehicleCategory>> {

    private final String mLanguageCode;

    public VehicleCategoriesRequest(DataAccessProvider dataAccessProvider, String languageCode, Listener<List<VehicleCategory>> listener) {
        super(dataAccessProvider, listener);
        mLanguageCode = languageCode;
    }

    @Override
    public List<VehicleCategory> queryDatabase(DatabaseCompartment dbc) {
        // The language code fills the placeholder in VehicleCategory.selectionByLanguageCode;
        // orderBy sorts by position, ascending by SQL default.
        return dbc.query(VehicleCategory.class)
                  .withSelection(VehicleCategory.selectionByLanguageCode(), mLanguageCode)
                  .orderBy("position")
                  .list();
    }
}
