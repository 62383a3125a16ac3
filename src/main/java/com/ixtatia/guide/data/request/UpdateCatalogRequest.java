/*
 * Fetches the vehicle catalog for one language and, when its version is newer than the stored one,
 * replaces that language's catalog tables with it. saveCatalogToDatabase clears the five tables
 * for the language. It then flattens the category, vehicle, variant, build year and optional tree
 * into one list written with a single put. doInDatabase decides whether to save by comparing ISO
 * 8601 timestamps, and records the new version in user preferences only after the save.
 */
package com.ixtatia.guide.data.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.ixtatia.guide.Const;
import com.ixtatia.guide.data.ApiAssetsDatabaseRequest;
import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.UserPreferences;
import com.ixtatia.guide.data.model.api.request.CatalogApiRequest;
import com.ixtatia.guide.data.model.api.structure.CatalogStructure;
import com.ixtatia.guide.data.model.local.Optional;
import com.ixtatia.guide.data.model.local.VariantBuildYear;
import com.ixtatia.guide.data.model.local.Vehicle;
import com.ixtatia.guide.data.model.local.VehicleCategory;
import com.ixtatia.guide.data.model.local.VehicleVariant;
import com.ixtatia.guide.util.SL;

import java.text.ParseException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import nl.qbusict.cupboard.DatabaseCompartment;

public class UpdateCatalogRequest extends ApiAssetsDatabaseRequest<CatalogStructure, Boolean> {

    private String mLanguageCode;

    /**
     * Public and static, so a catalog can be written without a request instance. Deletion is by
     * language code, so rows of other languages stay in these tables.
     */
    public static void saveCatalogToDatabase(String languageCode, CatalogStructure apiData, DatabaseCompartment compartment) {
        compartment.delete(Optional.class, Optional.selectionByLanguageCode(), languageCode);
        compartment.delete(VariantBuildYear.class, VariantBuildYear.selectionByLanguageCode(), languageCode);
        compartment.delete(VehicleVariant.class, VehicleVariant.selectionByLanguage(), languageCode);
        compartment.delete(Vehicle.class, Vehicle.selectionByLanguage(), languageCode);
        compartment.delete(VehicleCategory.class, VehicleCategory.selectionByLanguageCode(), languageCode);

        // Each child row is given the codes of all its ancestors, so every stored row carries its
        // full path of parent codes. For one category with two vehicles, each having one variant
        // with one build year and three optionals, the list holds 1 + 2 + 2 + 2 + 6 = 13 objects.
        final List<Object> items = new LinkedList<Object>();

        for(CatalogStructure.Category category : apiData.categories) {
            items.add(new VehicleCategory(category, languageCode));
            final String categoryCode = category.code;
            for(CatalogStructure.Vehicle vehicle : category.vehicles) {
                items.add(new Vehicle(vehicle, categoryCode, languageCode));
                final String vehicleCode = vehicle.code;
                for(CatalogStructure.Variant variant : vehicle.variants) {
                    items.add(new VehicleVariant(variant, vehicleCode, languageCode));
                    final String variantCode = variant.code;
                    for(CatalogStructure.BuildYear buildYear : variant.buildYears) {
                        items.add(new VariantBuildYear(buildYear, vehicleCode, variantCode, languageCode));
                        final String buildYearCode = buildYear.code;
                        for(CatalogStructure.Optional optional : buildYear.optionals) {
                            items.add(
                                    new Optional(
                                            optional, optional.guide, optional.pdfUrl, vehicleCode, variantCode, buildYearCode, languageCode
                                    )
                            );
                        }
                    }
                }
            }

        }

        compartment.put(items);
    }

    public UpdateCatalogRequest(DataAccessProvider provider, String languageCode, Listener<Boolean> listener) {
        super(provider, listener);
        this.mLanguageCode = languageCode;
    }

    @Override
    public Request<CatalogStructure> createRequest(Response.Listener<CatalogStructure> listener, Response.ErrorListener errorListener) {
        return new CatalogApiRequest(mLanguageCode, listener, errorListener);
    }

    @Override
    public Boolean doInDatabase(DatabaseCompartment compartment, CatalogStructure apiData) {
        final String oldVersion = SL.get(UserPreferences.class).getVersionTimestamp(UserPreferences.versionTimestampNameOfCatalog(mLanguageCode));
        try {
            final Date foundDate = Const.TIMESTAMP_FORMAT_ISO_8601.parse(oldVersion);
            final Date currentDate = Const.TIMESTAMP_FORMAT_ISO_8601.parse(apiData.version);
            // Saves only when the stored version is strictly older. An equal version writes
            // nothing and still returns true.
            if(foundDate.getTime() < currentDate.getTime()) {
                saveCatalogToDatabase(mLanguageCode, apiData, compartment);
                // Set after the save, so if saving throws, the stored version stays older and the
                // next request still finds the catalog out of date.
                SL.get(UserPreferences.class).setVersionTimestamp(UserPreferences.versionTimestampNameOfCatalog(mLanguageCode), apiData.version);
            }
        } catch(ParseException ex) {
            // An unparseable timestamp leaves the database and preferences as they were and
            // reports failure.
            return false;
        }

        return true;
    }
}
