/*
 * Shows a guide's menu as image tiles, each with a title and, for video entries, a video badge,
 * and passes taps with the item's target data to a GuideMenuListener. setItems copies the items
 * and computes one height-to-width ratio for all tiles before asking for a full rebind.
 * onBindViewHolder applies that ratio to the AspectRatioImageView and loads the translated image
 * URL into it, cropped to fill.
 */
package com.ixtatia.guide.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtatia.guide.R;
import com.ixtatia.guide.data.ImageService;
import com.ixtatia.guide.data.URLTranslator;
import com.ixtatia.guide.data.model.api.structure.GuideMenuTilesStructure;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.view.AspectRatioImageView;

import java.util.ArrayList;
import java.util.List;

public class GuideMenuTilesAdapter extends RecyclerView.Adapter<GuideMenuTilesAdapter.ViewHolder> {
    private String mGuideLanguageCode;
    private String mGuideCode;
    private boolean mIsGuideOnline;
    /**
     * Mean of imageHeight/imageWidth over the current items, or 1 when there are none. Every tile
     * uses this same value, so all tiles come out the same height.
     */
    private float mAverageHeightAspectRatio;
    private List<GuideMenuTilesStructure.Item> mItems;
    private GuideMenuListener mListener;

    public GuideMenuTilesAdapter(String guideLanguageCode, String guideCode, boolean isGuideOnline, GuideMenuListener listener) {
        mAverageHeightAspectRatio = 1;
        mGuideLanguageCode = guideLanguageCode;
        mGuideCode = guideCode;
        mIsGuideOnline = isGuideOnline;
        mItems = new ArrayList<>();
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guide_menu_tile, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(holder.mItem);
            }
        });
        GuideMenuTilesStructure.Item item = mItems.get(position);
        holder.mItem = item;

        // The URLTranslator obtained from SL combines item.imageUrl with the guide language code,
        // guide code and online flag, and Picasso loads the result.
        String imageUrl = SL.get(URLTranslator.class).asGuideResource(item.imageUrl, mGuideLanguageCode, mGuideCode, mIsGuideOnline);

        holder.mImageView.setHeightAspectRatio(mAverageHeightAspectRatio);
        // fit() waits for the view's measured size, which depends on the ratio set just above.
        // centerCrop then fills those bounds, trimming whatever part of the image falls outside
        // the shared ratio.
        SL.get(ImageService.class).getPicasso().load(imageUrl).fit().centerCrop().into(holder.mImageView);

        holder.mTextView.setText(item.title);
        // Both branches set visibility because holders are recycled. Without the GONE branch, a
        // tile could keep the badge left by a video item shown in it earlier.
        if (item.isVideo()) {
            holder.mVideoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mVideoIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void setItems(List<GuideMenuTilesStructure.Item> items) {
        mItems = new ArrayList<>(items);

        if (mItems.size() == 0) {
            mAverageHeightAspectRatio = 1;
        } else {
            float sum = 0;
            for (GuideMenuTilesStructure.Item item : mItems) {
                // Example: a 400x300 image gives 0.75 and a 400x200 image gives 0.5, so the shared
                // ratio is 0.625. The cast makes the division floating point; integer division
                // would give 0 for both.
                sum += (float) item.imageHeight / item.imageWidth;
            }
            mAverageHeightAspectRatio = sum / mItems.size();
        }

        notifyDataSetChanged();
    }

    private void handleClick(GuideMenuTilesStructure.Item item) {
        if (mListener != null) {
            // Unlike the list adapter's listener, this one also receives item.targetExtra.
            mListener.onMenuItemClick(item.targetType, item.targetId, item.title, item.targetExtra);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public GuideMenuTilesStructure.Item mItem;

        @BindView(R.id.img_document_topic)
        public AspectRatioImageView mImageView;

        @BindView(R.id.txt_document_topic)
        public TextView mTextView;

        @BindView(R.id.video_icon)
        public ImageView mVideoIcon;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            itemView.setOnClickListener(onClickListener);
        }
    }

    public interface GuideMenuListener {
        void onMenuItemClick(String targetType, String targetId, String title, String targetExtra);
    }
}
