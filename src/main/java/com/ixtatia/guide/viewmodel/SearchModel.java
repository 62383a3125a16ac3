/*
 * Backs a search screen for one guide. When a view binds, the model replays the guide, loading
 * state, results and history it already holds, and starts loads only for what is neither held nor
 * in flight. A search runs only after the search index has been ensured, and its results are kept
 * with their query so a rebound view shows them again. The time results were shown is stored;
 * SearchClickedAction subtracts it from the click time to report how long results were displayed.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.model.api.structure.SearchIndexStructure;
import com.ixtatia.guide.data.model.local.search.SearchHistory;
import com.ixtatia.guide.data.model.local.view.GuideView;
import com.ixtatia.guide.data.request.DeleteEntityRequest;
import com.ixtatia.guide.data.request.EnsureSearchIndexLoaded;
import com.ixtatia.guide.data.request.GuideViewRequest;
import com.ixtatia.guide.data.request.MarkSearchHistoryRequest;
import com.ixtatia.guide.data.request.SearchHistoryRequest;
import com.ixtatia.guide.data.request.SearchRequest;
import com.ixtatia.guide.tracking.TrackingBundle;
import com.ixtatia.guide.tracking.TrackingManager;
import com.ixtatia.guide.util.SL;

import java.util.List;

public class SearchModel extends GuideBaseModel<ISearchView> {

    /**
     * Keeps repeated binds from starting a second guide request while mGuide is still null.
     */
    private boolean mLoadingGuide = false;
    private GuideView mGuide = null;

    /**
     * The index goes from neither flag set, to loading, to loaded; search only queries in the
     * loaded state.
     */
    private boolean mLoadingSearchIndex = false;
    private boolean mLoadedSearchIndex = false;

    private boolean mLoadingHistory = false;
    /**
     * Null means not loaded yet; once set, later binds reuse the list instead of querying again.
     */
    private List<SearchHistory> mHistory = null;

    private String mQuery = null;
    private SearchIndexStructure mSearched = null;
    /**
     * Milliseconds since the epoch when results were last shown; the click event reports the
     * current time minus this value.
     */
    private long mResultsDisplayTime;
    /**
     * Set just before a configuration change so that the next refreshResultsDisplayTimer call
     * consumes the flag instead of restarting the timer.
     */
    private boolean mConfigurationChanged;

    @Override
    public void onBindView(ISearchView view) {
        super.onBindView(view);

        if(mGuide != null) {
            view.setGuide(mGuide);
        } else {
            if(!mLoadingGuide) {
                loadGuide();
            }
        }

        // Starts the index load once; if it is still in flight, a newly bound view is put into the
        // loading state, which onLoaded clears.
        if(!mLoadedSearchIndex && !mLoadingSearchIndex) {
            loadSearchIndex();
        } else {
            if(mLoadingSearchIndex) {
                view.setLoading(true);
            }
        }

        // Results survive rebinding together with the query that produced them.
        if(mSearched != null) {
            view.setSearched(mQuery, mSearched);
        }

        if(mHistory != null) {
            view.setHistory(mHistory);
        }
        else if(!mLoadingHistory) {
            loadHistory();
        }
    }

    /**
     * Each result replaces mHistory and is pushed to the bound view, so calling this again
     * refreshes the list.
     */
    public void loadHistory() {
        mLoadingHistory = true;
        new SearchHistoryRequest(getGuideLanguageCode(), getGuideCode(), SL.get(DataAccessProvider.class), new SimpleDataRequest.Listener<List<SearchHistory>>() {
            @Override
            public void onResult(List<SearchHistory> searchHistories) {
                mLoadingHistory = false;
                mHistory = searchHistories;

                // The view may have unbound while the request ran; the result is still cached for
                // the next bind.
                if(getView() != null) {
                    getView().setHistory(mHistory);
                }
            }
        }).dispatch();
    }

    private void loadSearchIndex() {
        mLoadingSearchIndex = true;

        if(getView() != null) {
            getView().setLoading(true);
        }

        new EnsureSearchIndexLoaded(getGuideLanguageCode(), getGuideCode(), isOnlineGuide(), false, SL.get(DataAccessProvider.class), new EnsureSearchIndexLoaded.Listener() {
            @Override
            public void onLoaded() {
                // Moving to the loaded state is what lets search dispatch its query.
                mLoadingSearchIndex = false;
                mLoadedSearchIndex = true;

                if(getView() != null) {
                    getView().setLoading(false);
                }
            }
        }).dispatch();
    }

    private void loadGuide() {
        mLoadingGuide = true;

        new GuideViewRequest(getGuideLanguageCode(), getGuideLanguageCode(), getGuideCode(), SL.get(DataAccessProvider.class), new SimpleDataRequest.Listener<GuideView>() {
            @Override
            public void onResult(GuideView guideView) {
                mGuide = guideView;
                if(getView() != null) {
                    getView().setGuide(mGuide);
                }
            }
        }).dispatch();
    }

    public void search(String query) {
        // The query is recorded before the index check, so saveHistory can store it even when no
        // request is dispatched.
        mQuery = query;

        if (getView() != null) {
            getView().setLoading(true);
        }

        if(mLoadedSearchIndex) {
            new SearchRequest(getGuideLanguageCode(), getGuideCode(), isOnlineGuide(), query, SL.get(DataAccessProvider.class), new SimpleDataRequest.Listener<SearchIndexStructure>() {
                @Override
                public void onResult(SearchIndexStructure searchIndexStructure) {
                    mSearched = searchIndexStructure;

                    if (getView() != null) {
                        getView().setSearched(mQuery, mSearched);
                        // The timer starts only when a view actually receives the results.
                        mResultsDisplayTime = System.currentTimeMillis();
                    }
                }
            }).dispatch();
        }
    }

    /**
     * Removes the entry from storage only; mHistory and the view keep their current list.
     */
    public void delete(SearchHistory searchHistory) {
        new DeleteEntityRequest<>(SL.get(DataAccessProvider.class), searchHistory, SearchHistory.class, null)
                .dispatch();
    }

    public void saveHistory() {
        // Nothing is stored before the first search; afterwards the most recent query is marked.
        if(mQuery != null) {
            new MarkSearchHistoryRequest(getGuideLanguageCode(), getGuideCode(), mQuery, SL.get(DataAccessProvider.class), null).dispatch();
        }
    }

    public void setConfigurationChanging() {
        mConfigurationChanged = true;
    }

    /**
     * Example: results are shown at 1000 and the screen rotates. setConfigurationChanging and then
     * this call keep 1000 and clear the flag, and the call after that restarts the timer.
     */
    public void refreshResultsDisplayTimer() {
        if(!mConfigurationChanged) {
            mResultsDisplayTime = System.currentTimeMillis();
        } else {
            mConfigurationChanged = false;
        }
    }

    public void searchResultClicked(String searchResult) {
        SL.get(TrackingManager.class).trackAppAction(new SearchClickedAction(searchResult));
    }

    /**
     * Built at click time. Example: results shown at 5000 ms and clicked at 8000 ms give a display
     * duration of 3000.
     */
    private class SearchClickedAction extends TrackingBundle {

        public SearchClickedAction(String searchResult) {
            super("find_searchresult", SL.get(TrackingManager.class).getContext());
            setAppInfo();
            autofigurePreviousAppState();
            // Guide details are attached only once the guide has loaded.
            if(mGuide != null) {
                setGuideInformation(mGuide);
            }

            long displayDuration = System.currentTimeMillis() - mResultsDisplayTime;
            setSearchInformation(mQuery, searchResult, displayDuration);
        }
    }
}
