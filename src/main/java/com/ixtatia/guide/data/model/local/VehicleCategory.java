/*
 * Local row for a top-level vehicle category in one language, copied from a catalog response
 * category. It extends Entity rather than InvalidableEntity, so its one selection, by language,
 * has no validity prefix.
 */
package com.ixtatia.guide.data.model.local;

import com.ixtatia.guide.data.model.api.structure.CatalogStructure;

public class VehicleCategory extends Entity {

    public static final String COLUMN_LANGUAGE_CODE = "languageCode";
    public static final String COLUMN_CODE = "code";
    public static final String COLUMN_POSITION = "position";

    public String code;
    public int position;

    public String title;
    public String icon;

    public String languageCode;

    public VehicleCategory() {
    }

    /**
     * position is not set here and stays 0.
     */
    public VehicleCategory(CatalogStructure.Category responseCategory, String languageCode) {
        this.code = responseCategory.code;
        this.title = responseCategory.title;
        this.icon = responseCategory.icon;

        this.languageCode = languageCode;
    }

    public static String selectionByLanguageCode() {
        return toQuery(COLUMN_LANGUAGE_CODE);
    }
}
