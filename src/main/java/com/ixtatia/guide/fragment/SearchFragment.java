/*
 * Searches the guide's index from a search view and shows either results or the search history.
 * Typed text reaches the view model through a delayed query listener. When the text is at least
 * the minimum length, a search starts and the result list replaces the history list. The fragment
 * registers itself as the model's ISearchView, so history, results and loading state come back
 * through the callbacks at the end, which fill the two adapters and toggle the progress bar.
 * Tapping a result saves and reloads the history before the guide node opens.
 */
package com.ixtatia.guide.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtatia.guide.Const;
import com.ixtatia.guide.Font;
import com.ixtatia.guide.GuideBaseFragment;
import com.ixtatia.guide.R;
import com.ixtatia.guide.adapter.SearchHistoryAdapter;
import com.ixtatia.guide.adapter.SearchResultAdapter;
import com.ixtatia.guide.data.model.api.structure.SearchIndexStructure;
import com.ixtatia.guide.data.model.local.search.SearchHistory;
import com.ixtatia.guide.data.model.local.view.GuideView;
import com.ixtatia.guide.util.DelayedQueryTextListener;
import com.ixtatia.guide.util.TextUtil;
import com.ixtatia.guide.util.UiUtil;
import com.ixtatia.guide.viewmodel.ISearchView;
import com.ixtatia.guide.viewmodel.SearchModel;

import java.util.List;

/**
 * Searches the guide's index as the user types; while the query is shorter than the minimum, the
 * search history is shown instead of results.
 */
public class SearchFragment extends GuideBaseFragment<ISearchView, SearchModel> implements ISearchView {

    private SearchView mSearchView;
    private RecyclerView mResultsView;
    private RecyclerView mHistoryView;
    private SearchResultAdapter mResultAdapter;
    private SearchHistoryAdapter mHistoryAdapter;

    public static SearchFragment newInstance(Bundle args) {
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        mSearchView = view.findViewById(R.id.search_view);
        mResultsView = view.findViewById(R.id.search_results);
        mHistoryView = view.findViewById(R.id.search_history);

        // The result adapter gets the highlight colour and the search font. Primary and secondary
        // hits both go through openResult with their own target id and type, and their text
        // becomes the title of the opened node.
        mResultAdapter = new SearchResultAdapter(getResources().getColor(R.color.smart_orange), Font.getSearchFont(), new SearchResultAdapter.Listener() {
            @Override
            public void onPrimaryClick(SearchIndexStructure.Primary primary) {
                openResult(primary.targetId, primary.targetType, primary.text);
            }

            @Override
            public void onSecondaryClick(SearchIndexStructure.Secondary secondary) {
                openResult(secondary.targetId, secondary.targetType, secondary.text);
            }
        });
        mHistoryAdapter = new SearchHistoryAdapter(new SearchHistoryAdapter.Listener() {
            @Override
            public void onClicked(SearchHistory entry) {
                // Passing false only replaces the text in the field, with no submit. The search
                // view's text-change listener then decides, as for typed text, whether a search
                // runs.
                mSearchView.setQuery(entry.query, false);
            }

            @Override
            public void onClickedSearchDelete(SearchHistory entry) {
                // Deleting does not update the shown list by itself. loadHistory asks the model
                // for the list again, which comes back through setHistory.
                getViewModel().delete(entry);
                getViewModel().loadHistory();
            }
        });
        mResultsView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mResultsView.setAdapter(mResultAdapter);
        mHistoryView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mHistoryView.setAdapter(mHistoryAdapter);

        TextUtil.setCorrectTypefaceToSearchView(mSearchView);
        mSearchView.setOnQueryTextListener(new DelayedQueryTextListener(Const.START_SEARCH_INACTIVE_DELAY) {
            @Override
            public void onDelayedQueryTextChange(String newText) {
                // The comparison is >=, so text of exactly the minimum length already searches.
                // Shorter text, including an empty field, starts no search and leaves the last
                // results in the adapter.
                boolean searching = newText.length() >= Const.START_SEARCH_MINIMUM_LENGTH;
                if (searching) {
                    getViewModel().search(newText);
                }
                // Visibility is set on every delayed change, not only when searching, so clearing
                // the field switches straight back to the history list.
                mResultsView.setVisibility(searching ? View.VISIBLE : View.GONE);
                mHistoryView.setVisibility(searching ? View.GONE : View.VISIBLE);
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting starts no search of its own; the text-change path has already handled
                // the query. Returning true marks the submit as handled.
                UiUtil.hideKeyboard(getActivity(), mSearchView);
                return true;
            }
        });

        // Registering as the model's view comes after the adapters and lists are set up, because
        // the callbacks below use them directly.
        initActivityTitle();
        setModelView(this);
        return view;
    }

    private void openResult(String targetId, String targetType, String title) {
        // saveHistory takes no argument, so the model decides which query it stores. Reloading
        // right after keeps the history list current for when the user returns from the opened
        // node.
        getViewModel().saveHistory();
        getViewModel().loadHistory();
        openGuideNodeWithTitle(targetId, targetType, title);
    }

    @Override
    public Class<SearchModel> getViewModelClass() {
        return SearchModel.class;
    }

    @Override
    public void setHistory(List<SearchHistory> history) {
        mHistoryAdapter.setHistory(history);
    }

    @Override
    public void setSearched(String searchedTerm, SearchIndexStructure results) {
        mResultAdapter.setData(searchedTerm, results);
        // A delivered result hides the progress bar itself, whether or not setLoading(false) also
        // arrives.
        hideProgressBar();
    }

    /**
     * Guide updates are ignored on this screen.
     */
    @Override
    public void setGuide(GuideView guide) {
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            showProgressBar();
        } else {
            hideProgressBar();
        }
    }
}
