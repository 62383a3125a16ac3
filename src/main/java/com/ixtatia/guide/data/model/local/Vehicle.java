/*
 * Local row for a vehicle under a catalog category in one language, built from a catalog response
 * vehicle plus the category code it was listed under. Each of the selections here, by language
 * alone, by language and code, or by language and category, starts with the inherited
 * selectionIsValidAnd clause.
 */
package com.ixtatia.guide.data.model.local;

import com.ixtatia.guide.data.model.api.structure.CatalogStructure;

public class Vehicle extends InvalidableEntity {

    public static final String COLUMN_CATEGORY_CODE = "categoryCode";
    public static final String COLUMN_LANGUAGE_CODE = "languageCode";
    public static final String COLUMN_CODE = "code";
    public static final String COLUMN_POSITION = "position";

    public String code;
    public int position;

    public String title;
    public String icon;

    public String languageCode;
    public String categoryCode;

    public Vehicle() {
    }

    /**
     * position is not set by this constructor and stays 0.
     */
    public Vehicle(CatalogStructure.Vehicle responseVehicle, String categoryCode,
            String languageCode) {
        this.code = responseVehicle.code;
        this.title = responseVehicle.title;
        this.icon = responseVehicle.icon;

        this.languageCode = languageCode;
        this.categoryCode = categoryCode;
    }

    public static String selectionByLanguage() {
        return selectionIsValidAnd() + toQuery(COLUMN_LANGUAGE_CODE);
    }

    public static String selectionByLanguageAndCode() {
        return selectionIsValidAnd() +
                Vehicle.toQuery(COLUMN_LANGUAGE_CODE, COLUMN_CODE);
    }

    public static String selectionByLanguageAndCategory() {
        return selectionIsValidAnd() +
                Vehicle.toQuery(COLUMN_LANGUAGE_CODE, COLUMN_CATEGORY_CODE);
    }
}
