/*
 * Drives the RecyclerView of a guide's home screen: a header with title, subtitle and cover image,
 * followed by the manual's items. In portrait, position 0 is the header and item positions are
 * shifted by one. In landscape there is no header and positions map straight onto items. setHeader
 * and setItems load the data and refresh. A click on an item row reports its target type, id and
 * title to the GuideHomeListener. Images are fetched with Picasso, taken from the ImageService
 * returned by SL.get.
 */
package com.ixtatia.guide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtatia.guide.ConnectionManager;
import com.ixtatia.guide.R;
import com.ixtatia.guide.data.ImageService;
import com.ixtatia.guide.data.URLTranslator;
import com.ixtatia.guide.data.model.api.structure.GuideHomeStructure;
import com.ixtatia.guide.util.SL;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;

import java.util.ArrayList;
import java.util.List;

public class GuideHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The header type is only produced in portrait; landscape uses the item type for every
     * position.
     */
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_ITEM = 2;

    private Context mContext;
    private String mGuideCode;
    private String mGuideLanguageCode;
    private GuideHomeListener mListener;
    private String mTitle;
    private String mImageUrl;
    private String mSubTitle;
    private String mGuideCatalogImageUrl;
    private boolean mIsGuideOnline;
    private boolean mIsTablet;
    private boolean mIsLandscape;

    /**
     * Holds the items as filtered by setItems. Every adapter position except the portrait header
     * is an index into this list after getActualPosition.
     */
    private List<GuideHomeStructure.Manual.Item> mItems = new ArrayList<>();

    public interface GuideHomeListener {
        void onItemClick(String type, String id, String title);
    }

    public GuideHomeAdapter(final Context context, final String guideLanguageCode, final String guideCode, final boolean isGuideOnline,
                            final boolean isTablet, final boolean isLandscape, final GuideHomeListener listener) {
        mContext = context;
        mGuideLanguageCode = guideLanguageCode;
        mGuideCode = guideCode;
        mListener = listener;
        mIsGuideOnline = isGuideOnline;
        mIsTablet = isTablet;
        mIsLandscape = isLandscape;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: in portrait with three items, getItemCount is 4; position 0 is the header, and
        // positions 1 to 3 are items 0 to 2. In landscape, positions 0 to 2 are items 0 to 2.
        if (mIsLandscape) {
            return VIEW_TYPE_ITEM;
        } else {
            return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        if (VIEW_TYPE_HEADER == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guide_home_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guide_home, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {

        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            ItemViewHolder ivh = ((ItemViewHolder) viewHolder);

            // Example: in portrait, adapter position 3 maps to item 2.
            final int actualPosition = getActualPosition(position);

            // The item index is captured when the row is bound, so a click reports the item this
            // row currently shows.
            ivh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    handleClick(actualPosition);
                }
            });

            // The holder's views are looked up here, not in its constructor, so this must run
            // before its fields are read.
            ButterKnife.bind(ivh, ivh.getView());

            ivh.mDocumentItemView.setText(mItems.get(actualPosition).title);

            // The item's icon string becomes a URL for this guide's language and code, with the
            // online flag passed through to URLTranslator.
            String iconUrl = SL.get(URLTranslator.class).asGuideResource(mItems.get(actualPosition).iconString, mGuideLanguageCode, mGuideCode, mIsGuideOnline);
            SL.get(ImageService.class).getPicasso().load(iconUrl).fit().into(ivh.mIconItemView);
        } else {
            final HeaderViewHolder headerViewHolder = ((HeaderViewHolder) viewHolder);
            ButterKnife.bind(headerViewHolder, headerViewHolder.getView());

            if (mIsTablet && mIsLandscape) {
                headerViewHolder.mTopBarView.setVisibility(View.VISIBLE);
            } else {
                headerViewHolder.mTopBarView.setVisibility(View.GONE);
            }

            // Title and subtitle are only filled on tablets; on other devices these views keep the
            // text their layout gives them.
            if (mIsTablet) {
                headerViewHolder.mTitleView.setText(mTitle);
                headerViewHolder.mSubtitleView.setText(mSubTitle);
            }

            // With a catalog image URL, an online guide or an updatable connection loads it
            // normally. Otherwise Picasso may only use its disk cache, and on failure the header
            // falls back to mImageUrl.
            if (mGuideCatalogImageUrl != null) {
                if (mIsGuideOnline || SL.get(ConnectionManager.class).hasUpdatableConnection()) {
                    // NO_CACHE and NO_STORE keep Picasso from reading or writing its memory cache
                    // for this image, so each bind loads it again.
                    SL.get(ImageService.class).getPicasso().load(mGuideCatalogImageUrl).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .fit().centerCrop()
                            .into(headerViewHolder.mImageView);
                } else {
                    // NetworkPolicy.OFFLINE limits Picasso to its disk cache, so with no usable
                    // connection the request fails fast instead of reaching the network.
                    SL.get(ImageService.class).getPicasso().load(mGuideCatalogImageUrl).networkPolicy(NetworkPolicy.OFFLINE).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .fit().centerCrop()
                            .into(headerViewHolder.mImageView, new Callback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onError(Exception e) {
                                    // The fallback uses the default memory policy, unlike the
                                    // other header loads.
                                    SL.get(ImageService.class).getPicasso().load(mImageUrl)
                                            .fit().centerCrop()
                                            .into(headerViewHolder.mImageView);
                                }
                            });
                }
            } else {
                // Without a catalog URL the header uses mImageUrl, again bypassing the memory
                // cache.
                SL.get(ImageService.class).getPicasso().load(mImageUrl).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .fit().centerCrop()
                        .into(headerViewHolder.mImageView);
            }
        }
    }

    @Override
    public int getItemCount() {
        // With no items the header is hidden too, so a header from setHeader appears only once
        // setItems supplies at least one item.
        if (mItems == null || mItems.isEmpty()) {
            return 0;
        }

        if (mIsLandscape) {
            return mItems.size();
        } else {
            return mItems.size() + 1; //+1 for the header
        }
    }

    public void setHeader(String title, String subtitle, String imageUrl, String guideCatalogImageUrl) {
        mTitle = title;
        mSubTitle = subtitle;
        mImageUrl = imageUrl;
        mGuideCatalogImageUrl = guideCatalogImageUrl;
        notifyDataSetChanged();
    }

    /**
     * The list and each item's targetType must be non-null, since the loop iterates the list and
     * calls equals on each targetType.
     */
    public void setItems(List<GuideHomeStructure.Manual.Item> items) {
        mItems.clear();
        for (GuideHomeStructure.Manual.Item item : items) {
            // Bookmark entries are dropped for online guides, so all positions refer to the
            // filtered list, not the one passed in.
            if (item.targetType.equals("bookmarks") && mIsGuideOnline) {
                continue;
            }
            mItems.add(item);
        }
        notifyDataSetChanged();
    }

    private void handleClick(int position) {
        // With no listener, clicks on item rows are ignored.
        if (mListener == null) {
            return;
        }

        GuideHomeStructure.Manual.Item item = mItems.get(position);

        mListener.onItemClick(item.targetType, item.targetId, item.title);
    }

    /**
     * Must agree with getItemViewType and getItemCount. If the header offset differs between them,
     * items shift by one and the last index goes out of range.
     */
    private int getActualPosition(int position) {
        if (mIsLandscape) {
            return position;
        } else {
            return position - 1; // -1 for header
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * The row root, used both as the click target and as the root for the view lookups in
         * onBindViewHolder.
         */
        private View mView;

        @BindView(R.id.icon)
        public ImageView mIconItemView;

        @BindView(R.id.arrow)
        public ImageView mArrowView;

        @BindView(R.id.txt_document_topic)
        public TextView mDocumentItemView;

        public ItemViewHolder(View view) {
            super(view);
            mView = view;
        }

        /**
         * The listener covers the whole row, not just the icon or text.
         */
        public void setOnClickListener(View.OnClickListener listener) {
            mView.setOnClickListener(listener);
        }

        public View getView() {
            return mView;
        }
    }

    /**
     * Its view fields are filled by ButterKnife.bind in onBindViewHolder, not when the holder is
     * created.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private View mView;

        @BindView(R.id.guide_home_top_bar)
        public LinearLayout mTopBarView;

        @BindView(R.id.txt_guide_home_title)
        public TextView mTitleView;

        @BindView(R.id.txt_guide_home_subtitle)
        public TextView mSubtitleView;

        @BindView(R.id.img_guide_home)
        public ImageView mImageView;

        public HeaderViewHolder(View view) {
            super(view);
            mView = view;
        }

        public View getView() {
            return mView;
        }
    }
}
