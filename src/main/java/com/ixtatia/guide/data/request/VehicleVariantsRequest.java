/*
 * Reads the variants of one vehicle in one language from the local database through
 * SimpleDataRequest, sorted by position.
 */
package com.ixtatia.guide.data.request;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.model.local.VehicleVariant;

import java.util.List;

import nl.qbusict.cupboard.DatabaseCompartment;

/**
 * Lists the valid variants of one vehicle in display order.
 */
public class VehicleVariantsRequest extends SimpleDataRequest<List<VehicleVariant>> {

    private final String mVehicleCode;
    private final String mLanguageCode;

    public VehicleVariantsRequest(DataAccessProvider dataAccessProvider, String vehicleCode, String languageCode, Listener<List<VehicleVariant>> listener) {
        super(dataAccessProvider, listener);
        mVehicleCode = vehicleCode;
        mLanguageCode = languageCode;
    }

    @Override
    public List<VehicleVariant> queryDatabase(DatabaseCompartment dbc) {
        // Language comes before vehicle code to match the order of placeholders in
        // VehicleVariant.selectionByLanguageAndVehicle; the sort on position is ascending by SQL
        // default.
        return dbc.query(VehicleVariant.class)
                  .withSelection(VehicleVariant.selectionByLanguageAndVehicle(), mLanguageCode, mVehicleCode)
                  .orderBy("position")
                  .list();
    }
}
