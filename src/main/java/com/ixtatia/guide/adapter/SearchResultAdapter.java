/*
 * Flattens a SearchIndexStructure into one list in which each Primary is followed by its Secondary
 * entries, and shows each item with a primary or secondary row layout chosen by its type. Each row
 * highlights the first case-insensitive match of the current query with the given font and color.
 * A row hides its divider when the next row is of the other type or there is no next row. Taps go
 * to a Listener. setData replaces the query and the list together and refreshes every row.
 */
package com.ixtatia.guide.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtatia.guide.R;
import com.ixtatia.guide.TypefaceSpan;
import com.ixtatia.guide.data.model.api.structure.SearchIndexStructure;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {

    public interface Listener {
        void onPrimaryClick(SearchIndexStructure.Primary primary);

        void onSecondaryClick(SearchIndexStructure.Secondary secondary);
    }

    private static final int VIEW_TYPE_PRIMARY = 1;
    private static final int VIEW_TYPE_SECONDARY = 2;

    private int mMatchedColor;
    private String mMatchedFont;
    /**
     * This list mixes Primary and Secondary objects. getItemViewType tells them apart with
     * instanceof and treats anything that is not a Primary as a Secondary.
     */
    private List<Object> mData = new ArrayList<>();
    /**
     * This stays null until setData runs, and while it is null setMatchedText shows plain text
     * with no highlight.
     */
    private String mQuery = null;
    private Listener mListener;

    public SearchResultAdapter(int matchedColor, String matchedFont, Listener listener) {
        mListener = listener;
        mMatchedColor = matchedColor;
        mMatchedFont = matchedFont;
    }

    public void setData(String query, SearchIndexStructure rawData) {
        mQuery = query;
        mData.clear();
        // For example, primary A with secondaries a1 and a2, followed by primary B with none,
        // gives the list A, a1, a2, B.
        for (SearchIndexStructure.Primary primary : rawData.primaries) {
            mData.add(primary);
            for (SearchIndexStructure.Secondary secondary : primary.secondaries) {
                mData.add(secondary);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (mData.get(position) instanceof SearchIndexStructure.Primary) {
            return VIEW_TYPE_PRIMARY;
        }
        return VIEW_TYPE_SECONDARY;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than VIEW_TYPE_PRIMARY gets the secondary layout.
        int layout = R.layout.item_search_secondary;
        if (viewType == VIEW_TYPE_PRIMARY) {
            layout = R.layout.item_search_primary;
        }

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    /**
     * This guards the look-ahead in onBindViewHolder, so the last position never reads past the
     * end of mData.
     */
    private boolean isValid(int position) {
        return position >= 0 && position < mData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_PRIMARY) {
            holder.setPrimary((SearchIndexStructure.Primary) mData.get(position));
        } else {
            holder.setSecondary((SearchIndexStructure.Secondary) mData.get(position));
        }

        int nextPosition = position + 1;
        // Using the list A, a1, a2, B at positions 0 to 3: A and a1 keep their dividers, a2 hides
        // its divider because B is a primary, and B hides its divider because position 4 is
        // outside the list.
        boolean lastOfAKind = !isValid(nextPosition) || (getItemViewType(nextPosition) != this.getItemViewType(position));
        holder.setLastOfAKind(lastOfAKind);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.search_text)
        TextView textView;
        /**
         * This can be null because the lookup is optional, but setPrimary calls setVisibility on
         * it, so the primary layout has to contain the arrow view.
         */
        @Nullable
        @BindView(R.id.arrow)
        ImageView arrowView;
        @BindView(R.id.divider)
        View dividerView;

        private SearchIndexStructure.Primary boundPrimary = null;
        private SearchIndexStructure.Secondary boundSecondary = null;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener == null) {
                        return;
                    }
                    // A primary without targetId or targetType does not report a click. Because
                    // setPrimary clears boundSecondary, a tap on such a row reaches neither
                    // branch.
                    if (boundPrimary != null && boundPrimary.targetId != null && boundPrimary.targetType != null) {
                        mListener.onPrimaryClick(boundPrimary);
                    } else if (boundSecondary != null) {
                        mListener.onSecondaryClick(boundSecondary);
                    }
                }
            });
        }

        public void setLastOfAKind(boolean lastOfAKind) {
            dividerView.setVisibility(lastOfAKind ? View.GONE : View.VISIBLE);
        }

        public void setPrimary(SearchIndexStructure.Primary primary) {
            setMatchedText(primary.text);
            boundPrimary = primary;
            // Clearing the other field stops a recycled holder from reporting the kind of item it
            // showed before.
            boundSecondary = null;

            // The arrow is shown exactly when the click handler would report the primary, since
            // both use the same test.
            if (boundPrimary.targetId != null && boundPrimary.targetType != null) {
                arrowView.setVisibility(View.VISIBLE);
            } else {
                arrowView.setVisibility(View.GONE);
            }
        }

        public void setSecondary(SearchIndexStructure.Secondary secondary) {
            setMatchedText(secondary.text);
            boundPrimary = null;
            boundSecondary = secondary;
        }

        private void setMatchedText(String text) {
            // A null text clears the text view, so it cannot show the text from an earlier bind.
            if (text == null) {
                textView.setText(null);
                return;
            }
            if (mQuery != null) {
                SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(text);
                TypefaceSpan typefaceSpan = new TypefaceSpan(textView.getContext(), mMatchedFont);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(mMatchedColor);
                // For example, the text "Engine Oil" with the query "oil" gives start 7 and end
                // 10, so "Oil" gets the font and color spans. Only the first match is marked.
                int start = text.toLowerCase().indexOf(mQuery.toLowerCase());
                if (start != -1) {
                    int end = start + mQuery.length();
                    spannableBuilder.setSpan(typefaceSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    spannableBuilder.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    textView.setText(spannableBuilder);
                    return;
                }
            }
            // This line is reached when there is no query or the query is not found in the text.
            textView.setText(text);
        }
    }
}
