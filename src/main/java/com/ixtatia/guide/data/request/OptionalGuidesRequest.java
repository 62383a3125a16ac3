/*
 * Loads the optional guide entries for one vehicle, variant and build year in one language,
 * ordered by their stored position. The four selection values are fixed at construction and read
 * only by queryDatabase, so one instance always runs the same query.
 */
package com.ixtatia.guide.data.request;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.model.local.Optional;

import java.util.List;

import nl.qbusict.cupboard.DatabaseCompartment;

/**
 * Return all optional guides for a build year
 *
 */
public class OptionalGuidesRequest extends SimpleDataRequest<List<Optional>>
{
    private final String mVehicleCode;
    private final String mVehicleVariantCode;
    private final String mBuildYearCode;
    private final String mLanguageCode;

    public OptionalGuidesRequest(final DataAccessProvider dataAccess, String vehicleCode, String vehicleVariantCode,
                                 String buildYearCode, String languageCode, Listener<List<Optional>> listener)
    {
        super(dataAccess, listener);
        mVehicleCode = vehicleCode;
        mVehicleVariantCode = vehicleVariantCode;
        mBuildYearCode = buildYearCode;
        mLanguageCode = languageCode;
    }

    @Override
    public List<Optional> queryDatabase(DatabaseCompartment compartment)
    {
        // Values are passed in language, vehicle, variant, build year order to fill the
        // selection's placeholders; ordering by position gives the list its display order.
        return compartment.query(Optional.class)
                          .withSelection(Optional.selectionByLanguageAndVehicleAndVariantAndBuildYear(), mLanguageCode,
                                         mVehicleCode, mVehicleVariantCode, mBuildYearCode)
                          .orderBy("position")
                          .list();
    }
}
