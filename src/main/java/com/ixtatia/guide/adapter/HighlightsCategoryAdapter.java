/*
 * Flattens the highlights of several categories into one list and shows them in a RecyclerView in
 * one of three modes: staggered grid, fixed grid or staggered list. getItemViewType sorts each
 * highlight into a content type, and onCreateViewHolder turns the pair of mode and type into a
 * layout. onBindViewHolder then fills the holder through the display routine for the current mode.
 * Taps are passed to an OnClickListener as the highlight at the tapped position. The guide
 * language code, guide code and online flag set at construction are used only to translate image
 * URLs.
 */
package com.ixtatia.guide.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtatia.guide.R;
import com.ixtatia.guide.data.URLTranslator;
import com.ixtatia.guide.data.model.api.structure.GuideHighlightsStructure;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.view.AspectRatioImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HighlightsCategoryAdapter extends RecyclerView.Adapter<HighlightsCategoryAdapter.ViewHolder> {

    // indices, which define the type of an item
    private static final int ITEM_TEXT = 0;
    private static final int ITEM_DRAWABLE = 1;
    private static final int ITEM_VIDEO = 2;
    private static final int ITEM_IMAGETEXT = 3;
    private static final int ITEM_VIDEOTEXT = 4;
    /**
     * getItemViewType never returns this value. It only selects the
     * item_highlights_staggeredlist_videotext layout when holders are created.
     */
    private static final int ITEM_LIST_VIDEOTEXT = 5;

    /**
     * Values accepted by setMode. onCreateViewHolder throws for any other value, while
     * onBindViewHolder simply skips display.
     */
    public static final int MODE_STAGGERED_GRID = 1;
    public static final int MODE_FIXED_GRID = 2;
    public static final int MODE_STAGGERED_LIST = 3;

    private String mGuideLanguageCode;
    private String mGuideCode;
    private boolean mGuideOnline;
    private OnClickListener mOnClickListener;
    private List<GuideHighlightsStructure.Highlight> mHighlightList = new ArrayList<>();
    private int mMode = MODE_STAGGERED_GRID;

    public HighlightsCategoryAdapter(String guideLanguageCode, String guideCode, boolean isGuideOnline, OnClickListener onClickListener) {
        mGuideLanguageCode = guideLanguageCode;
        mGuideCode = guideCode;
        mGuideOnline = isGuideOnline;
        mOnClickListener = onClickListener;
    }

    public void setDataset(List<GuideHighlightsStructure.Category> categories) {
        // A null or empty list is ignored, so the previous highlights stay on screen instead of
        // being cleared.
        if (categories != null && categories.size() > 0) {
            mHighlightList = getAllHighLights(categories);

            // update User Interface
            notifyDataSetChanged();
        }
    }

    // This adapter can map its dataset into different versions of grid.
    public void setMode(int mode) {
        // Only the stored mode changes and no rebind is requested. Holders created before the
        // change keep the earlier mode's layout until the adapter is refreshed.
        mMode = mode;
    }

    @Override
    public int getItemCount() {
        return mHighlightList.size();
    }

    public GuideHighlightsStructure.Highlight getItem(int position) {
        return mHighlightList.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // In staggered grid, ITEM_VIDEOTEXT gets item_highlights_staggeredlist_videotext and every
        // other type gets its own staggered-grid layout. In staggered list, every type gets that
        // same list layout. In fixed grid, each type gets its fixed-grid layout.
        switch (mMode) {
            case MODE_STAGGERED_GRID:
                if (viewType == ITEM_VIDEOTEXT)
                    return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(getStaggeredGridItemLayout(ITEM_LIST_VIDEOTEXT), parent, false));
                else
                    return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(getStaggeredGridItemLayout(viewType), parent, false));
            case MODE_FIXED_GRID:
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(getFixedGridItemLayout(viewType), parent, false));
            case MODE_STAGGERED_LIST:
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(getStaggeredGridItemLayout(ITEM_LIST_VIDEOTEXT), parent, false));
            default:
                throw new IllegalStateException("Adapter mode set to illegal value: " + mMode);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the holder is bound, and handleClick looks the
                // highlight up again from the list at that index.
                handleClick(position);
            }
        });
        holder.mHighlight = getItem(position);

        // each mode runs its own display routine
        switch (mMode) {
            case MODE_STAGGERED_GRID:
                displayStaggeredGridViewHolder(holder);
                break;
            case MODE_FIXED_GRID:
                displayFixedGridViewHolder(holder);
                break;
            // Staggered list shares the staggered-grid routine; the two modes differ only in the
            // layout chosen at creation.
            case MODE_STAGGERED_LIST:
                displayStaggeredGridViewHolder(holder);
                break;
        }
    }

    public void displayStaggeredGridViewHolder(ViewHolder holder) {
        GuideHighlightsStructure.Highlight item = holder.mHighlight;
        // Populate the ViewHolder with the appropriate elements.
        if (item.containsText())
            holder.mTextView.setText(item.text);

        // Highlights for which containsImage or containsGif is true both load the URL from
        // getDrawableUrl after guide URL translation.
        if (item.containsImage() || item.containsGif()) {
            String imageUrl = SL.get(URLTranslator.class).asGuideResource(item.getDrawableUrl(), mGuideLanguageCode, mGuideCode, mGuideOnline);
            // The height ratio comes from the highlight's own size, so each staggered cell gets
            // its own height; for example, an 800 by 600 image gives 0.75. The request is then
            // resized to those same pixel sizes.
            float ratio = (float) holder.mHighlight.imageHeight / holder.mHighlight.imageWidth;
            holder.mImageView.setHeightAspectRatio(ratio);
            Picasso.get().load(imageUrl).resize(item.imageWidth,item.imageHeight).into(holder.mImageView);
        }

        // The play icon is hidden only for items without video, and only when the layout has one.
        // The arrow is hidden for highlights without a target id.
        if (!item.containsVideo() && holder.mPlayIcon != null)
            holder.mPlayIcon.setVisibility(View.GONE);
        if (!item.hasTargetId())
            holder.mSubCategoryArrowIcon.setVisibility(View.GONE);
    }

    /**
     * Fixed-grid cells keep the layout's own image size. No aspect ratio or resize is applied, and
     * icon visibility is left as inflated.
     */
    public void displayFixedGridViewHolder(ViewHolder holder) {
        GuideHighlightsStructure.Highlight item = holder.mHighlight;
        // Populate the ViewHolder with the appropriate elements.
        if (item.containsText())
            holder.mTextView.setText(item.text);

        if (item.containsImage() || item.containsGif()) {
            String imageUrl = SL.get(URLTranslator.class).asGuideResource(item.getDrawableUrl(), mGuideLanguageCode, mGuideCode, mGuideOnline);
            Picasso.get().load(imageUrl).into(holder.mImageView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        GuideHighlightsStructure.Highlight highlight = getItem(position);
        // Image-with-text and GIF-with-text are checked first, so they map to ITEM_IMAGETEXT
        // before the single-type checks run. A highlight that matches none of the checks makes
        // binding fail with IllegalStateException.
        if (highlight.isTypeImageText() || highlight.isTypeGifText())
            return ITEM_IMAGETEXT;
        if (highlight.isTypeText())
            return ITEM_TEXT;
        else if (highlight.isTypeImage() || highlight.isTypeGif())
            return ITEM_DRAWABLE;
        else if (highlight.isTypeVideo())
            return ITEM_VIDEO;
        else if (highlight.isTypeVideoText())
            return ITEM_VIDEOTEXT;
        else
            throw new IllegalStateException("Highlight with invalid data was passed to adapter");
    }

    @Override
    public long getItemId(int position) {
        // -1 equals RecyclerView.NO_ID, so items report no stable ids.
        return -1;
    }


    /**
     * Maps a view type to a staggered layout. ITEM_LIST_VIDEOTEXT is the only way to reach the
     * staggered-list layout, and unknown types throw.
     */
    private int getStaggeredGridItemLayout(int viewType) {
        int layout;
        switch (viewType) {
            case ITEM_TEXT:
                layout = R.layout.item_highlights_staggeredgrid_text;
                break;
            case ITEM_DRAWABLE:
                layout = R.layout.item_highlights_staggeredgrid_image;
                break;
            case ITEM_IMAGETEXT:
                layout = R.layout.item_highlights_staggeredgrid_imagetext;
                break;
            case ITEM_VIDEO:
                layout = R.layout.item_highlights_staggeredgrid_video;
                break;
            case ITEM_VIDEOTEXT:
                layout = R.layout.item_highlights_staggeredgrid_videotext;
                break;
            case ITEM_LIST_VIDEOTEXT:
                layout = R.layout.item_highlights_staggeredlist_videotext;
                break;
            default:
                throw new IllegalStateException("Item with unspecified type present in adapter");
        }
        return layout;

    }

    private List<GuideHighlightsStructure.Highlight> getAllHighLights(List<GuideHighlightsStructure.Category> categories) {
        List<GuideHighlightsStructure.Highlight> allHighlights = new ArrayList<>();
        for (GuideHighlightsStructure.Category category : categories) {
            // Categories are appended in list order, so positions run through all of the first
            // category's highlights before the second's. An empty highlights list adds nothing,
            // and a null one fails in addAll.
            allHighlights.addAll(category.highlights);
        }
        return allHighlights;
    }

    private int getFixedGridItemLayout(int viewType) {
        int layout;
        switch (viewType) {
            case ITEM_TEXT:
                layout = R.layout.item_highlights_fixedgrid_text;
                break;
            case ITEM_DRAWABLE:
                layout = R.layout.item_highlights_fixedgrid_image;
                break;
            case ITEM_IMAGETEXT:
                layout = R.layout.item_highlights_fixedgrid_imagetext;
                break;
            case ITEM_VIDEO:
                layout = R.layout.item_highlights_fixedgrid_video;
                break;
            case ITEM_VIDEOTEXT:
                layout = R.layout.item_highlights_fixedgrid_videotext;
                break;
            case ITEM_LIST_VIDEOTEXT:
                // ITEM_VIDEOTEXT and ITEM_LIST_VIDEOTEXT map to the same fixed-grid layout.
                layout = R.layout.item_highlights_fixedgrid_videotext;
                break;
            default:
                throw new IllegalStateException("Item with unspecified type present in adapter");
        }
        return layout;
    }

    private void handleClick(int position) {
        // Taps are dropped when no listener was given.
        if (mOnClickListener != null) {
            mOnClickListener.onItemClick(getItem(position));
        }
    }


    /**
     * One holder class serves every layout; fields whose ids are absent from the inflated layout
     * stay null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public GuideHighlightsStructure.Highlight mHighlight;

        @BindView(R.id.highlights_item_text)
        public TextView mTextView;

        @BindView(R.id.highlights_item_img)
        public AspectRatioImageView mImageView;

        @BindView(R.id.highlights_item_play_icon)
        public ImageView mPlayIcon;

        @BindView(R.id.highlights_item_subcategory_arrow)
        public ImageView mSubCategoryArrowIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    public interface OnClickListener {
        void onItemClick(GuideHighlightsStructure.Highlight item);
    }
}
