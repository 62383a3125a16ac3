/*
 * Local row recording a search index stored for one guide in one language. isOnlineGuide keeps two
 * rows with equal language and code apart. The single selection matches all three columns.
 */
package com.ixtatia.guide.data.model.local.search;

import com.ixtatia.guide.data.model.local.Entity;

public class SearchIndex extends Entity {

    public static final String COLUMN_GUIDE_LANGUAGE_CODE = "guideLanguageCode";
    public static final String COLUMN_GUIDE_CODE = "guideCode";
    public static final String COLUMN_IS_ONLINE_GUIDE = "isOnlineGuide";

    public String guideLanguageCode;
    public String guideCode;
    public boolean isOnlineGuide;

    public SearchIndex() {
    }

    /**
     * Has no fields beyond the three key values, so a row only records that an index exists for
     * that key.
     */
    public SearchIndex(String localGuideLanguageCode, String localGuideCode,
                       boolean localIsOnlineGuide) {
        this.guideLanguageCode = localGuideLanguageCode;
        this.guideCode = localGuideCode;
        this.isOnlineGuide = localIsOnlineGuide;
    }

    public static String selectionByGuideLanguageAndCodeAndOnline() {
        return toQuery(COLUMN_GUIDE_LANGUAGE_CODE, COLUMN_GUIDE_CODE, COLUMN_IS_ONLINE_GUIDE);
    }
}
