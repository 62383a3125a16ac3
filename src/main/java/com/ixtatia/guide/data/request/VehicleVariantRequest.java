/*
 * Looks up one vehicle variant by language, vehicle code and variant code in the local database
 * through SimpleDataRequest.
 */
package com.ixtatia.guide.data.request;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.model.local.VehicleVariant;

import nl.qbusict.cupboard.DatabaseCompartment;

/**
 * Finds one vehicle variant by code, invalidated rows included; no row means no callback.
 */
public class VehicleVariantRequest extends SimpleDataRequest<VehicleVariant> {

    private final String mVehicleCode;
    private final String mVariantCode;
    /**
     * All three codes are needed; together they select one variant row.
     */
    private final String mLanguageCode;

    public VehicleVariantRequest(DataAccessProvider dataAccessProvider, String vehicleCode, String variantCode, String languageCode, Listener<VehicleVariant> listener) {
        super(dataAccessProvider, listener);
        mVehicleCode = vehicleCode;
        mVariantCode = variantCode;
        mLanguageCode = languageCode;
    }

    @Override
    public VehicleVariant queryDatabase(DatabaseCompartment dbc) {
        // Arguments follow the selection's placeholder order: language, vehicle, variant.
        // Cupboard's get returns the first matching row, or null when none matches.
        return dbc.query(VehicleVariant.class)
                  .withSelection(VehicleVariant.selectionByLanguageAndVehicleAndVariantCode(), mLanguageCode, mVehicleCode, mVariantCode)
                  .get();
    }
}
