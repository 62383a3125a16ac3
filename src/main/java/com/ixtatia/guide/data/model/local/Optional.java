/*
 * Local row model for an optional item under one vehicle, variant and build year in one language,
 * built from a catalog response optional and, when there is one, its guide. The constructor copies
 * the display fields and takes code, size and version from the guide. A PDF URL then takes over
 * the guide code, and hasGuide and hasPdf read the result. The static methods build selection
 * strings from the COLUMN_ constants through the inherited toQuery, some prefixed with the
 * inherited selectionIsValidAnd clause.
 */
package com.ixtatia.guide.data.model.local;

import android.text.TextUtils;

import com.ixtatia.guide.data.model.api.structure.CatalogStructure;

public class Optional extends InvalidableEntity {

    public static final String COLUMN_LANGUAGE_CODE = "languageCode";
    public static final String COLUMN_VEHICLE_CODE = "vehicleCode";
    public static final String COLUMN_VEHICLE_VARIANT_CODE = "vehicleVariantCode";
    public static final String COLUMN_BUILD_YEAR_CODE = "buildYearCode";

    public static final String COLUMN_GUIDE_CODE = "guideCode";

    public static final String COLUMN_PDF_URL = "pdfUrl";

    public static final String COLUMN_CODE = "code";
    public static final String COLUMN_POSITION = "position";

    public String code;
    public int position;

    public String title;
    public String icon;

    public String guideCode;
    public String pdfUrl;
    public String languageCode;
    public String vehicleCode;
    public String vehicleVariantCode;
    public String buildYearCode;

    /**
     * Both are filled only from a non-null responseGuide; otherwise they stay 0 and null.
     */
    public long guideDownloadSize;
    public String guideAvailableVersion;

    public Optional() {
    }

    /**
     * position is not set here and stays 0 until assigned elsewhere.
     */
    public Optional(CatalogStructure.Optional responseOptional, CatalogStructure.Guide responseGuide, String pdfUrl,
                    String vehicleCode, String vehicleVariantCode, String buildYearCode,
                    String localLanguageCode) {
        code = responseOptional.code;
        title = responseOptional.title;
        icon = responseOptional.icon;

        if (responseGuide != null) {
            guideCode = responseGuide.code;
            guideDownloadSize = responseGuide.downloadSize;
            guideAvailableVersion = responseGuide.version;
        }

        // Runs after the guide block so that, for PDF optionals, pdfUrl overrides the guide code;
        // e.g. a guide coded "g1" with pdfUrl "files/m.pdf" leaves guideCode "files/m.pdf".
        if ((!TextUtils.isEmpty(code) && code.contains("pdf")) || !TextUtils.isEmpty(pdfUrl)) {
            guideCode = pdfUrl;
        }

        this.pdfUrl = pdfUrl;
        languageCode = localLanguageCode;
        this.vehicleCode = vehicleCode;
        this.vehicleVariantCode = vehicleVariantCode;
        this.buildYearCode = buildYearCode;
    }

    public boolean hasGuide() {
        // Also true for a PDF optional whose guideCode was replaced by a non-null pdfUrl.
        return guideCode != null;
    }

    public boolean hasPdf() {
        // Either test is enough: guideCode "files/m.pdf", or code "user_pdf" with no guide, both
        // give true.
        return (guideCode != null && guideCode.endsWith("pdf")) ||
                (!TextUtils.isEmpty(code) && code.contains("pdf"));
    }

    public static String selectionByLanguageAndVehicleAndVariantAndBuildYear() {
        return selectionIsValidAnd() + toQuery(COLUMN_LANGUAGE_CODE, COLUMN_VEHICLE_CODE,
                COLUMN_VEHICLE_VARIANT_CODE, COLUMN_BUILD_YEAR_CODE);
    }

    public static String selectionByLanguageAndVehicleAndVariantAndBuildYearAndOptionalCode() {
        // Unlike the list selection above, this single-item lookup by code has no
        // selectionIsValidAnd prefix.
        return toQuery(COLUMN_LANGUAGE_CODE, COLUMN_VEHICLE_CODE,
                COLUMN_VEHICLE_VARIANT_CODE, COLUMN_BUILD_YEAR_CODE, COLUMN_CODE);
    }

    public static String selectionByLanguageCodeAndGuideCode() {
        return toQuery(COLUMN_LANGUAGE_CODE, COLUMN_GUIDE_CODE);
    }

    public static String selectionByLanguageCodeAndPDFGuideCode() {
        return toQuery(COLUMN_LANGUAGE_CODE, COLUMN_PDF_URL);
    }

    public static String selectionByLanguageCode() {
        return toQuery(COLUMN_LANGUAGE_CODE);
    }
}
