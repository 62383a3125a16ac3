/*
 * A stored news entry with a title, content, a language, an unread flag and a timestamp, plus a
 * hash string derived from the title and content. Helpers select unread items and order items
 * newest first by timestamp.
 */
package com.ixtatia.guide.data.model.local;

public class NewsItem extends Entity {

    public static final String COLUMN_IS_UNREAD = "isUnread";
    public static final String COLUMN_TIMESTAMP = "timestamp";

    public String title;
    public String content;
    public String language;
    public boolean isUnread;
    public long timestamp;
    public String hash;

    public static String orderByTimestampDesc() {
        return COLUMN_TIMESTAMP + QUERY_DESC;
    }

    public static String selectionIsUnread() {
        return COLUMN_IS_UNREAD + QUERY_EQUALS_ONE;
    }

    public static String getHashCode(String title, String content) {
        // Concatenates the decimal string forms of both hash codes: a title hash of 123 and a
        // content hash of -45 give 123-45. A null title or null content throws.
        return String.valueOf(title.hashCode()) + String.valueOf(content.hashCode());
    }

    public NewsItem() {}

    public NewsItem(String title, String content, String language, boolean isUnread, long timestamp) {
        this.title = title;
        this.content = content;
        this.language = language;
        this.isUnread = isUnread;
        this.timestamp = timestamp;

        this.hash = getHashCode(title, content);
    }
}
