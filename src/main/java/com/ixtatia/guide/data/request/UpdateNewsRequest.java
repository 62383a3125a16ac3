/*
 * Writes the read state of one news item back to its database row, matched by _id.
 */
package com.ixtatia.guide.data.request;

import android.content.ContentValues;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.model.local.NewsItem;

import nl.qbusict.cupboard.DatabaseCompartment;

public class UpdateNewsRequest extends SimpleDataRequest<Integer> {

    private NewsItem mNewsItem;

    public UpdateNewsRequest(DataAccessProvider provider, NewsItem newsItem, Listener<Integer> listener) {
        super(provider, listener);
        this.mNewsItem = newsItem;
    }

    @Override
    public Integer queryDatabase(DatabaseCompartment compartment) {
        final ContentValues vals = new ContentValues();
        // Only isUnread is set, so other stored columns stay as they are. The returned count is 1
        // when the id matches a row and 0 when none does.
        vals.put("isUnread", mNewsItem.isUnread);

        return compartment.update(NewsItem.class, vals, NewsItem.selectionById(), String.valueOf(mNewsItem._id));
    }
}
