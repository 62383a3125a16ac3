/*
 * Local rows of a search index, held as a two-level tree with synonyms. Primary records come from
 * response primaries. Secondary records come from response secondaries and point to their primary.
 * Synonym records point to either level and carry only text. Each child copies its parent's guide
 * language, guide code and online flag, and takes its parent's _id. The selections find a guide's
 * records, filter them by text, or fetch records of a type below a primary.
 */
package com.ixtatia.guide.data.model.local.search;

import com.ixtatia.guide.data.model.api.structure.SearchIndexStructure;
import com.ixtatia.guide.data.model.local.Entity;

public class SearchIndexRecord extends Entity {

    public static final String COLUMN_GUIDE_LANGUAGE_CODE = "guideLanguageCode";
    public static final String COLUMN_GUIDE_CODE = "guideCode";
    public static final String COLUMN_IS_ONLINE_GUIDE = "isOnlineGuide";

    public static final String COLUMN_TEXT = "text";
    public static final String COLUMN_TARGET_ID = "targetId";
    public static final String COLUMN_TARGET_TYPE = "targetType";
    public static final String COLUMN_PRIMARY_ID = "primaryId";
    public static final String COLUMN_SECONDARY_ID = "secondaryId";

    public static final String COLUMN_TYPE = "type";

    /**
     * Stored in the type column; each constructor sets exactly one of these values.
     */
    public static final int TYPE_PRIMARY = 1;
    public static final int TYPE_SECONDARY = 2;
    public static final int TYPE_PRIMARY_SYNONYM = 3;
    public static final int TYPE_SECONDARY_SYNONYM = 4;

    public String guideLanguageCode;
    public String guideCode;
    public boolean isOnlineGuide;
    public String text;
    public String targetId;
    public String targetType;
    /**
     * Null for a primary record; for a secondary or primary synonym this holds the parent
     * primary's _id.
     */
    public Long primaryId;
    public Long secondaryId;

    public int type;

    public SearchIndexRecord() {
    }

    /**
     * Leaves primaryId and secondaryId null, since a primary is a root.
     */
    public SearchIndexRecord(String localGuideLanguageCode, String localGuideCode,
                             boolean localIsOnlineGuide, SearchIndexStructure.Primary primary) {
        this.guideLanguageCode = localGuideLanguageCode;
        this.guideCode = localGuideCode;
        this.isOnlineGuide = localIsOnlineGuide;
        this.text = primary.text;
        this.targetId = primary.targetId;
        this.targetType = primary.targetType;
        this.type = TYPE_PRIMARY;
    }

    /**
     * The primary's _id is copied now, so the primary must already hold its id when this is built.
     */
    public SearchIndexRecord(SearchIndexRecord localSearchIndex,
                             SearchIndexStructure.Secondary responseSecondarySearchIndex) {
        this.guideLanguageCode = localSearchIndex.guideLanguageCode;
        this.guideCode = localSearchIndex.guideCode;
        this.isOnlineGuide = localSearchIndex.isOnlineGuide;
        this.text = responseSecondarySearchIndex.text;
        this.targetId = responseSecondarySearchIndex.targetId;
        this.targetType = responseSecondarySearchIndex.targetType;
        this.primaryId = localSearchIndex._id;
        this.type = TYPE_SECONDARY;
    }

    /**
     * No target fields are set, so a synonym row carries only text and its link to the parent.
     */
    public SearchIndexRecord(boolean isPrimary, SearchIndexRecord localSearchIndex,
                             String synonymText) {
        this.guideLanguageCode = localSearchIndex.guideLanguageCode;
        this.guideCode = localSearchIndex.guideCode;
        this.isOnlineGuide = localSearchIndex.isOnlineGuide;
        this.text = synonymText;
        // isPrimary picks the link column; e.g. a synonym of a secondary with _id 42 gets
        // secondaryId 42, primaryId null and type 4.
        if (isPrimary) {
            this.primaryId = localSearchIndex._id;
            this.type = TYPE_PRIMARY_SYNONYM;
        } else {
            this.secondaryId = localSearchIndex._id;
            this.type = TYPE_SECONDARY_SYNONYM;
        }
    }

    public static String selectionByGuide() {
        return toQuery(COLUMN_GUIDE_LANGUAGE_CODE, COLUMN_GUIDE_CODE, COLUMN_IS_ONLINE_GUIDE);
    }

    public static String selectionByGuideAndTextLike() {
        // The LIKE placeholder is appended after whatever selectionByGuide produces, so its
        // argument comes last.
        return selectionByGuide() + " AND " + COLUMN_TEXT + " LIKE ?";
    }

    public static String selectionByTypeAndPrimaryId() {
        // Called with TYPE_SECONDARY this finds a primary's secondaries, and with
        // TYPE_PRIMARY_SYNONYM its synonyms.
        return toQuery(COLUMN_TYPE, COLUMN_PRIMARY_ID);
    }
}
