/*
 * Shows a list of SearchHistory entries in a RecyclerView, one item_search_history row each, and
 * reports row taps and delete taps to a Listener. setHistory replaces the adapter's own list and
 * refreshes every row. onBindViewHolder hands the entry at a position to its holder, which keeps
 * it so both click handlers can pass that entry back. Each handler skips the call while the
 * listener is null.
 */
package com.ixtatia.guide.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtatia.guide.R;
import com.ixtatia.guide.data.model.local.search.SearchHistory;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder> {

    public interface Listener {
        void onClicked(SearchHistory entry);

        void onClickedSearchDelete(SearchHistory entry);
    }

    private List<SearchHistory> mHistory = new ArrayList<>();
    private Listener mListener = null;

    public SearchHistoryAdapter(Listener listener) {
        mListener = listener;
    }

    public void setHistory(List<SearchHistory> entries) {
        // The entries are moved into the adapter's own list, so later changes to the caller's list
        // do not appear until setHistory runs again.
        mHistory.clear();
        mHistory.addAll(entries);
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_search_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setEntry(mHistory.get(position));
    }

    @Override
    public int getItemCount() {
        return mHistory.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.search_text)
        TextView textView;

        /**
         * This is replaced on every bind, so a tap reports the entry that the recycled holder
         * shows now and not the one it first showed.
         */
        private SearchHistory boundEntry;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding has to come before any setEntry call, because setEntry writes to textView
            // and this call is what fills textView in.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClicked(boundEntry);
                    }
                }
            });
        }

        @OnClick(R.id.search_delete)
        public void onClickSearchDelete() {
            if (mListener != null) {
                mListener.onClickedSearchDelete(boundEntry);
            }
        }

        public void setEntry(SearchHistory entry) {
            boundEntry = entry;
            textView.setText(entry.query);
        }
    }
}
