/*
 * Counts the stored news items that match the model's unread selection.
 */
package com.ixtatia.guide.data.request;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.model.local.NewsItem;

import nl.qbusict.cupboard.DatabaseCompartment;

public class NewsUnreadCountRequest extends SimpleDataRequest<Integer>
{

    public NewsUnreadCountRequest(final DataAccessProvider dataAccess, Listener<Integer> listener)
    {
        super(dataAccess, listener);
    }

    @Override
    public Integer queryDatabase(DatabaseCompartment compartment)
    {
        // The matching rows are loaded into a list and its size taken, so the count fetches every
        // unread item.
        return compartment.query(NewsItem.class).withSelection(NewsItem.selectionIsUnread()).list().size();
    }
}
