/*
 * Feeds bookmarks to a list view and supports drag reordering through the Swappable interface.
 * updateItems replaces the adapter's own list and refreshes the rows. getView inflates or recycles
 * a row, fills in the name and node name, and wires the row's menu button to the
 * MenuClickListener. swapItems does not change the local list; it hands both bookmarks to
 * BookmarksModel, so a new order appears only after updateItems is called again.
 */
package com.ixtatia.guide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtatia.guide.R;
import com.ixtatia.guide.data.model.local.Bookmark;
import com.ixtatia.guide.viewmodel.BookmarksModel;
import com.nhaarman.listviewanimations.util.Swappable;

import java.util.ArrayList;
import java.util.List;

public class BookmarksAdapter extends BaseAdapter implements Swappable {

    private BookmarksModel mViewModel;
    private List<Bookmark> mBookmarks;
    private Context mContext;
    private MenuClickListener mOnMenuClickListener;
    private boolean mIsTabletLandscape;

    public interface MenuClickListener {
        void onMenuClicked(Bookmark bookmark);
    }

    public BookmarksAdapter(Context context, BookmarksModel viewModel, boolean isTabletLandscape, MenuClickListener onMenuClickListener) {
        mContext = context;
        // The list starts empty, so getCount is zero until the first updateItems.
        mBookmarks = new ArrayList<>();
        mOnMenuClickListener = onMenuClickListener;
        mViewModel = viewModel;
        mIsTabletLandscape = isTabletLandscape;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each row is inflated and bound once. Its ViewHolder is kept in the view tag, so recycled
        // rows skip the id lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bookmarks, parent, false);
            ViewHolder holder = new ViewHolder();
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        }

        final ViewHolder holder = (ViewHolder) convertView.getTag();
        final Bookmark bookmark = getItem(position);
        holder.mBookmark = bookmark;
        holder.mName.setText(bookmark.name);
        holder.mCategory.setText(bookmark.nodeName);
        // A new listener is set on every bind, so a recycled row reports the bookmark it shows
        // now, not the one it first held.
        holder.mMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnMenuClickListener.onMenuClicked(bookmark);
            }
        });

        // Separator visibility is only touched in tablet landscape, where the last row hides it.
        // In other modes the separator keeps whatever state the layout gave it.
        if (mIsTabletLandscape) {
            if (isLastItem(position)) {
                holder.mSeparator.setVisibility(View.GONE);
            } else {
                holder.mSeparator.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return mBookmarks.size();
    }

    public void updateItems(List<Bookmark> bookmarksList) {
        mBookmarks.clear();
        // The elements are copied into the adapter's own list, so later changes to the passed list
        // are not seen until the next call.
        mBookmarks.addAll(bookmarksList);
        notifyDataSetChanged();
    }

    @Override
    public Bookmark getItem(int position) {
        return mBookmarks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the bookmark _id values, which is what lets hasStableIds return true.
        return getItem(position)._id;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void swapItems(int positionOne, int positionTwo) {
        // Positions are turned into bookmarks here, so both positions must be valid indexes into
        // the current list.
        mViewModel.swapBookmarks(getItem(positionOne), getItem(positionTwo));
    }

    private boolean isLastItem(int position) {
        // With an empty list this compares against -1, which no real position matches.
        return position == (mBookmarks.size() - 1);
    }

    public static class ViewHolder {
        @BindView(R.id.bookmarks_item_menu)
        public FrameLayout mMenu;

        @BindView(R.id.bookmarks_item_name)
        public TextView mName;

        @BindView(R.id.bookmarks_item_category)
        public TextView mCategory;

        @BindView(R.id.separator)
        public View mSeparator;

        public Bookmark mBookmark;
    }
}
