/*
 * A stored bookmark on a guide node, identified by language code, guide code and node id, with a
 * position and display names. The selection helpers build WHERE clauses over those key columns. A
 * position of -1 marks a bookmark that has not yet been placed.
 */
package com.ixtatia.guide.data.model.local;

public class Bookmark extends Entity {

    public static final String COLUMN_GUIDE_LANGUAGE_CODE = "guideLanguageCode";
    public static final String COLUMN_GUIDE_CODE = "guideCode";
    public static final String COLUMN_NODE_ID = "nodeId";
    public static final String COLUMN_POSITION = "position";

    public String guideLanguageCode;
    public String guideCode;
    public String nodeId;
    public int position;

    public String extra;
    public String targetType;
    public String name;
    public String nodeName;

    public static String selectionByGuideLanguageCodeAndGuideCode() {
        // Yields guideLanguageCode=? AND guideCode=?, with the two values supplied as selection
        // arguments in that order.
        return toQuery(
                COLUMN_GUIDE_LANGUAGE_CODE,
                COLUMN_GUIDE_CODE
        );
    }

    public static String selectionByGuideLanguageCodeAndGuideCodeAndNodeId() {
        return toQuery(
                COLUMN_GUIDE_LANGUAGE_CODE,
                COLUMN_GUIDE_CODE,
                COLUMN_NODE_ID
        );
    }

    /**
     * The empty constructor leaves position at 0, so isNew returns false for it; only the full
     * constructor sets -1.
     */
    public Bookmark() {}

    public Bookmark(String guideLanguageCode, String guideCode, String nodeId, String extra, String targetType, String name, String nodeName) {
        this.guideLanguageCode = guideLanguageCode;
        this.guideCode = guideCode;
        this.nodeId = nodeId;

        this.extra = extra;
        this.targetType = targetType;
        this.name = name;
        this.nodeName = nodeName;

        position = -1;
    }

    public boolean isNew() {
        return position == -1;
    }
}
