/*
 * Loads every stored news item, with no filtering, ordered by the model's descending-timestamp
 * clause so the newest comes first.
 */
package com.ixtatia.guide.data.request;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.model.local.NewsItem;

import java.util.List;

import nl.qbusict.cupboard.DatabaseCompartment;

public class NewsRequest extends SimpleDataRequest<List<NewsItem>>
{

    public NewsRequest(final DataAccessProvider dataAccess, Listener<List<NewsItem>> listener)
    {
        super(dataAccess, listener);
    }

    @Override
    public List<NewsItem> queryDatabase(DatabaseCompartment compartment)
    {
        return compartment.query(NewsItem.class).orderBy(NewsItem.orderByTimestampDesc()).list();
    }
}
