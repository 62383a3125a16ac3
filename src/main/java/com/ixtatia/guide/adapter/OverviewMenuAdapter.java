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
import com.ixtatia.guide.data.ImageService;
import com.ixtatia.guide.data.URLTranslator;
import com.ixtatia.guide.data.model.api.structure.GuideOverviewStructure;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.util.UiUtil;

/*
 * Adapter class for populating Guide overview menu.
 */
public class OverviewMenuAdapter extends RecyclerView.Adapter<OverviewMenuAdapter.ViewHolder>
{
    /**
     * Last rendered guide language identifier.
     */
    private String mGuideLanguageCode;

    /**
     * Last rendered guide identifier.
     */
    private String mGuideCode;

    /**
     * Flag storing if guide is currently rendered in online/offline modes.
     */
    private boolean mIsGuideOnline;

    /**
     * Overview structure representation containing information for populating menu.
     */
    private GuideOverviewStructure mOverviewStructure;

    /**
     * Listener interface used to respond to user actions on this adapter.
     */
    private OnClickListener mListener = null;

    /**
     * Default constructor.
     *
     * @param	guideLanguageCode
     *      Guide language identifier
     * @param	guideCode
     *      Guide identifier
     * @param	guideOnline
     * 		Flag indicating if guide is rendered in online/offline mode
     * @param	listener
     *      Listener used for responding to user actions on this adapter
     */
    public OverviewMenuAdapter(String guideLanguageCode, String guideCode, boolean guideOnline, OnClickListener listener)
    {
        // Language code, guide code and online flag are fixed for the adapter's life and passed to
        // every row for image URLs.
        super();

        mGuideLanguageCode = guideLanguageCode;
        mGuideCode = guideCode;
        mIsGuideOnline = guideOnline;
        mListener = listener;
    }

    /**
     * Main entrypoint for setting up the menu overview representation for a guide.
     * @param	overviewStructure
     *      Structure used for populating up the overview menu
     */
    public void setOverviewStructure(GuideOverviewStructure overviewStructure)
    {
        // The structure is kept by reference, not copied, so outside changes to its items show on
        // the next redraw.
        mOverviewStructure = overviewStructure;
        notifyDataSetChanged();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_overview_menu, parent, false);
        return new ViewHolder(view);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        // The captured position is the one at bind time; rows must be rebound after any change in
        // order, or clicks report stale indices.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                handleClick(position);
            }
        });
        holder.bindItem(getItem(position),
                mGuideLanguageCode,
                mGuideCode,
                mIsGuideOnline);
    }

    /**
     * Method that returns the menu structure item for a specific position in the list.
     * @param position
     *      The item position
     * @return the item for the specified position
     */
    public GuideOverviewStructure.Item getItem(int position)
    {
        // Throws when no structure is set; only call for positions below getItemCount.
        return mOverviewStructure.items.get(position);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getItemCount()
    {
        // Zero rows until a structure is set.
        return (mOverviewStructure == null) ? 0 : mOverviewStructure.items.size();
    }

    /**
     * Method that notifies the {@link #mListener} that a menu item has been clicked.
     * @param	position
     *      The position of the item clicked.
     */
    private void handleClick(int position)
    {
        if (mListener != null) {
            mListener.onItemClick(position);
        }
    }

    /**
     * Container type used for holding UI for showing a menu entry.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * The image view.
         */
        @BindView(R.id.overview_item_image)
        public ImageView mImageView;

        /**
         * The title text view.
         */
        @BindView(R.id.overview_item_text)
        public TextView mTitleTextView;

        /**
         * The arrow showing the clickability ability.
         */
        @BindView(R.id.overview_item_arrow)
        public ImageView mArrowView;

        /**
         * The item representation.
         */
        public GuideOverviewStructure.Item mItem;

        /**
         * Default constructor.
         *
         * @param view
         *      Menu item view representing an action.
         */
        public ViewHolder(View view)
        {
            super(view);

            ButterKnife.bind(this, view);
        }

        /**
         * Image URLs depend on the online flag, so the same item may load from a different place
         * online or offline.
         */
        public void bindItem(GuideOverviewStructure.Item item, String guideLanguageCode, String guideCode, boolean isOnline)
        {
            mItem = item;
            String scaledImageUrl = SL.get(URLTranslator.class)
                    .asGuideResource(item.detailImageUrl,
                            guideLanguageCode,
                            guideCode,
                            isOnline);
            SL.get(ImageService.class).getPicasso()
                    .load(scaledImageUrl)
                    .into(mImageView);
            mTitleTextView.setText(item.title);
            // Called after the title is set, as the arrow alignment depends on the text now in the
            // view.
            UiUtil.figureTextViewArrowAlignment(mTitleTextView, mArrowView);
        }
    }

    /**
     * Interface used by users for receiving user's action callbacks.
     */
    public interface OnClickListener
    {
        /**
         * Callback method for user clicking a button from menu.
         * @param	index
         *      The index of the button clicked
         */
        public void onItemClick(int index);
    }
}
