/*
 * Local row for one search query entered in a guide, keyed by guide language and guide code.
 * Selections return either the whole history of a guide or the rows of one guide that hold a given
 * query.
 */
package com.ixtatia.guide.data.model.local.search;

import com.ixtatia.guide.data.model.local.Entity;

public class SearchHistory extends Entity {

    public static final String COLUMN_GUIDE_LANGUAGE_CODE = "guideLanguageCode";
    public static final String COLUMN_GUIDE_CODE = "guideCode";
    public static final String COLUMN_QUERY = "query";

    public String guideLanguageCode;
    public String guideCode;
    public String query;

    public SearchHistory() {
    }

    /**
     * The values are stored exactly as passed.
     */
    public SearchHistory(String localGuideLanguageCode, String localGuideCode, String query) {
        this.guideLanguageCode = localGuideLanguageCode;
        this.guideCode = localGuideCode;
        this.query = query;
    }

    public static String selectionByGuide() {
        return toQuery(COLUMN_GUIDE_LANGUAGE_CODE, COLUMN_GUIDE_CODE);
    }

    public static String selectionByGuideAndQuery() {
        // Same guide columns as selectionByGuide with the query text added as a third match.
        return toQuery(COLUMN_GUIDE_LANGUAGE_CODE, COLUMN_GUIDE_CODE, COLUMN_QUERY);
    }
}
