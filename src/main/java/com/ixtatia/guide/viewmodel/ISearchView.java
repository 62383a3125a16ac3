/*
 * Search view that receives past searches, a searched term with its index results, and the guide,
 * and toggles its loading state with a flag.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.model.api.structure.SearchIndexStructure;
import com.ixtatia.guide.data.model.local.search.SearchHistory;
import com.ixtatia.guide.data.model.local.view.GuideView;

import java.util.List;

public interface ISearchView extends IGuideBaseView {
    void setHistory(List<SearchHistory> history);
    void setSearched(String searchedTerm, SearchIndexStructure results);
    void setGuide(GuideView guide);
    void setLoading(boolean loading);
}
