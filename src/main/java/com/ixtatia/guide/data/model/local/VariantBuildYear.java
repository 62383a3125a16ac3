/*
 * Local row for a build year of one vehicle variant in one language, built from a catalog response
 * build year plus the codes of its vehicle and variant. The static selections combine those codes
 * through the inherited toQuery. Listing all build years of a variant goes through
 * selectionIsValidAnd, but fetching a single build year does not.
 */
package com.ixtatia.guide.data.model.local;

import com.ixtatia.guide.data.model.api.structure.CatalogStructure;

public class VariantBuildYear extends InvalidableEntity {

    public static final String COLUMN_LANGUAGE_CODE = "languageCode";
    public static final String COLUMN_VEHICLE_CODE = "vehicleCode";
    public static final String COLUMN_VEHICLE_VARIANT_CODE = "vehicleVariantCode";

    public static final String COLUMN_CODE = "code";
    public static final String COLUMN_POSITION = "position";

    public String code;
    public int position;

    public String title;
    public String icon;

    public String vehicleCode;
    public String vehicleVariantCode;
    public String languageCode;

    public VariantBuildYear() {
    }

    /**
     * The parent codes come from the caller, not the response; position is not set here and stays
     * 0.
     */
    public VariantBuildYear(CatalogStructure.BuildYear responseBuildYear, String vehicleCode,
                            String vehicleVariantCode, String languageCode) {
        this.code = responseBuildYear.code;
        this.title = responseBuildYear.title;
        this.languageCode = languageCode;
        this.icon = responseBuildYear.icon;

        this.vehicleCode = vehicleCode;
        this.vehicleVariantCode = vehicleVariantCode;
    }

    public static String selectionByLanguageCode() {
        return toQuery(COLUMN_LANGUAGE_CODE);
    }

    public static String selectionByLanguageAndVehicleAndVariant() {
        // Used for a variant's list, so the validity clause is prepended to the three parent
        // columns.
        return selectionIsValidAnd() + toQuery(COLUMN_LANGUAGE_CODE, COLUMN_VEHICLE_CODE,
                COLUMN_VEHICLE_VARIANT_CODE);
    }

    public static String selectionByLanguageAndVehicleAndVariantAndBuildYear() {
        // Matches one build year by its own code within a variant, without the validity prefix.
        return toQuery(COLUMN_LANGUAGE_CODE, COLUMN_VEHICLE_CODE, COLUMN_VEHICLE_VARIANT_CODE,
                COLUMN_CODE);
    }
}
