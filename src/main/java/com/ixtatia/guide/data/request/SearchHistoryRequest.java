/*
 * Loads the saved search history for one guide, filtered by its language and guide code and
 * ordered by the model's descending-id clause.
 */
package com.ixtatia.guide.data.request;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.model.local.search.SearchHistory;

import java.util.List;

import nl.qbusict.cupboard.DatabaseCompartment;

public class SearchHistoryRequest extends SimpleDataRequest<List<SearchHistory>>
{
    /**
     * Language and guide code fixed at construction select whose history is read.
     */
    private String mGuideLanguageCode;
    private String mGuideCode;

    public SearchHistoryRequest(String guideLanguageCode, String guideCode, final DataAccessProvider dataAccess,
                                Listener<List<SearchHistory>> listener)
    {
        super(dataAccess, listener);
        mGuideLanguageCode = guideLanguageCode;
        mGuideCode = guideCode;
    }

    @Override
    public List<SearchHistory> queryDatabase(DatabaseCompartment compartment)
    {
        // The list is returned as the query produced it, with no further filtering or limit.
        List<SearchHistory> searchHistories =
                compartment.query(SearchHistory.class)
                           .withSelection(SearchHistory.selectionByGuide(), mGuideLanguageCode, mGuideCode)
                           .orderBy(SearchHistory.orderByIdDescending())
                           .list();

        return searchHistories;
    }
}
