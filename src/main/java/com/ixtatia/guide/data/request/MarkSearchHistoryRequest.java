/*
 * Records a search query for a guide as the newest history entry and trims the history to a fixed
 * length. An existing entry with the same guide and query is deleted first, so repeating a search
 * moves it to the end instead of duplicating it.
 */
package com.ixtatia.guide.data.request;

import com.ixtatia.guide.Const;
import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.model.local.search.SearchHistory;

import java.util.List;

import nl.qbusict.cupboard.DatabaseCompartment;

public class MarkSearchHistoryRequest extends SimpleDataRequest<Void> {
	private String mGuideLanguageCode;
	private String mGuideCode;
	private String mQuery;

	public MarkSearchHistoryRequest(String languageCode, String guideCode, String query, DataAccessProvider dataAccessProvider, Listener<Void> listener) {
		super(dataAccessProvider, listener);
		
		mGuideLanguageCode = languageCode;
		mGuideCode = guideCode;
		mQuery = query;
	}

	@Override
	public Void queryDatabase(DatabaseCompartment compartment) {
		List<SearchHistory> historyListOld = compartment.query(SearchHistory.class).withSelection(SearchHistory.selectionByGuideAndQuery(), mGuideLanguageCode, mGuideCode, mQuery).list();

		for (SearchHistory old : historyListOld) {
			compartment.delete(old);
		}

		compartment.put(new SearchHistory(mGuideLanguageCode, mGuideCode, mQuery));

		// Ascending ids put the oldest entries first, so the loop deletes from the oldest. The
		// count covers history of all guides, not just this one.
		List<SearchHistory> historyList = compartment.query(SearchHistory.class).orderBy(SearchHistory.orderByIdAscending()).list();

		int toRemove = historyList.size();

		// Keep only the five newest entries
		for (SearchHistory history : historyList) {
			// For example, with seven entries and a limit of 5, the two oldest are deleted and
			// then the loop stops.
			if (toRemove <= Const.SEARCH_HISTORY_LENGTH) {
				break;
			}

			compartment.delete(history);

			--toRemove;
		}
		
		return null;
	}
}
