/*
 * Local row for a variant of one vehicle in one language, built from a catalog response variant
 * plus the vehicle code. The two list selections start with selectionIsValidAnd. The lookup of one
 * variant by its own code does not.
 */
package com.ixtatia.guide.data.model.local;

import com.ixtatia.guide.data.model.api.structure.CatalogStructure;

public class VehicleVariant extends InvalidableEntity {

    public static final String COLUMN_LANGUAGE_CODE = "languageCode";
    public static final String COLUMN_VEHICLE_CODE = "vehicleCode";
    public static final String COLUMN_CODE = "code";
    public static final String COLUMN_POSITION = "position";

    public String code;
    public int position;

    public String title;
    public String icon;

    public String languageCode;
    public String vehicleCode;

    public VehicleVariant() {
    }

    /**
     * position is left at 0 by this constructor.
     */
    public VehicleVariant(CatalogStructure.Variant responseVariant, String vehicleCode,
            String languageCode) {
        this.code = responseVariant.code;
        this.title = responseVariant.title;
        this.icon = responseVariant.icon;

        this.languageCode = languageCode;
        this.vehicleCode = vehicleCode;
    }

    public static String selectionByLanguage() {
        return selectionIsValidAnd() + toQuery(COLUMN_LANGUAGE_CODE);
    }

    public static String selectionByLanguageAndVehicle() {
        return selectionIsValidAnd() + toQuery(COLUMN_LANGUAGE_CODE, COLUMN_VEHICLE_CODE);
    }

    public static String selectionByLanguageAndVehicleAndVariantCode() {
        // Matching by vehicle code and variant code picks out a single variant.
        return toQuery(COLUMN_LANGUAGE_CODE, COLUMN_VEHICLE_CODE, COLUMN_CODE);
    }
}
