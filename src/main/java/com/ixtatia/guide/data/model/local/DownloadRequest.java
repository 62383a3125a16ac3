/*
 * A stored request to download one guide in one language. It holds a title and description, a flag
 * for downloading over mobile data, and a state taken from the cancelled, queued, downloading and
 * installing constants. The selection helper matches requests by language code and guide code.
 */
package com.ixtatia.guide.data.model.local;

public class DownloadRequest extends Entity {

    public static final String COLUMN_GUIDE_LANGUAGE_CODE = "guideLanguageCode";
    public static final String COLUMN_GUIDE_CODE = "guideCode";

    public static final int STATE_CANCELLED = -1;
    public static final int STATE_QUEUED = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_INSTALLING = 2;

    public String guideLanguageCode;
    public String guideCode;
    public boolean alsoOnMobile = false;
    public String title;
    public String description;
    /**
     * New requests start as queued; cancelled is the only negative state value.
     */
    public Integer state = STATE_QUEUED;
    public boolean isNewGuide;
    /**
     * Stays null until a download id is assigned.
     */
    public Long downloadingId = null;

    /**
     * Yields guideLanguageCode=? AND guideCode=?, with the two values bound in that order.
     */
    public static String selectionByGuideLanguageCodeAndGuideCode() {
        return toQuery(
                COLUMN_GUIDE_LANGUAGE_CODE,
                COLUMN_GUIDE_CODE
        );
    }

    public DownloadRequest() {}

    public DownloadRequest(String guideLanguageCode, String guideCode, boolean alsoOnMobile, String title, String description, boolean isNewGuide) {
        this.guideLanguageCode = guideLanguageCode;
        this.guideCode = guideCode;
        this.alsoOnMobile = alsoOnMobile;
        this.title = title;
        this.description = description;
        this.isNewGuide = isNewGuide;
    }
}
