/*
 * Shows a guide's menu as a vertical list of rows, each with an optional icon and a title, and
 * reports taps to a GuideMenuListener. setItems replaces the data, decides once for the whole list
 * whether an icon column is shown, and asks for a full rebind. onBindViewHolder then fills each
 * recycled holder from that copy. The guide language code, guide code and online flag are fixed at
 * construction and are used only to turn item icon URLs into the URLs that are loaded.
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
import com.ixtatia.guide.data.model.api.structure.GuideMenuListStructure;
import com.ixtatia.guide.util.SL;

import java.util.ArrayList;
import java.util.List;

public class GuideMenuListAdapter extends RecyclerView.Adapter<GuideMenuListAdapter.ViewHolder> {
    private String mGuideLanguageCode;
    private String mGuideCode;
    private boolean mIsGuideOnline;
    /**
     * True when at least one current item has a non-null iconUrl. Every setItems call recomputes
     * it, and onBindViewHolder reads it.
     */
    private boolean mDisplaysIcons = false;
    private List<GuideMenuListStructure.Item> mItems;
    private GuideMenuListener mListener;

    public GuideMenuListAdapter(String guideLanguageCode, String guideCode, boolean isGuideOnline, GuideMenuListener listener) {
        mGuideLanguageCode = guideLanguageCode;
        mGuideCode = guideCode;
        mIsGuideOnline = isGuideOnline;
        mItems = new ArrayList<>();
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guide_menu_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The listener reads holder.mItem at the moment of the tap, so a recycled holder reports
        // the item it is bound to then, not the one from an earlier bind.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(holder.mItem);
            }
        });
        GuideMenuListStructure.Item item = mItems.get(position);
        holder.mItem = item;

        // With no icons anywhere, GONE frees the icon's space. When some rows have icons, rows
        // without one use INVISIBLE so their titles keep the same indent. Example: item A has an
        // iconUrl and B and C do not, so mDisplaysIcons is true; A shows its icon while B and C
        // keep an empty slot.
        if (!mDisplaysIcons) {
            holder.mIconView.setVisibility(View.GONE);
        } else {
            if (item.iconUrl != null) {
                // The URLTranslator obtained from SL combines item.iconUrl with the guide language
                // code, guide code and online flag. Picasso then loads the result and fit() scales
                // it to the icon view's measured size.
                String iconUrl = SL.get(URLTranslator.class).asGuideResource(item.iconUrl, mGuideLanguageCode, mGuideCode, mIsGuideOnline);
                SL.get(ImageService.class).getPicasso().load(iconUrl).fit().into(holder.mIconView);
                holder.mIconView.setVisibility(View.VISIBLE);
            } else {
                holder.mIconView.setVisibility(View.INVISIBLE);
            }
        }

        holder.mTextView.setText(item.title);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void setItems(List<GuideMenuListStructure.Item> items) {
        // The list is copied, so later changes to the caller's list do not reach the adapter until
        // setItems runs again. A null argument fails in the ArrayList constructor.
        mItems = new ArrayList<>(items);

        mDisplaysIcons = false;
        for (GuideMenuListStructure.Item i : items) {
            if (i.iconUrl != null) {
                mDisplaysIcons = true;
            }
        }

        notifyDataSetChanged();
    }

    private void handleClick(GuideMenuListStructure.Item item) {
        if (mListener == null) {
            return;
        }

        // Only the target type, target id and title are passed on; the listener never receives the
        // item itself.
        mListener.onMenuItemClick(item.targetType, item.targetId, item.title);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public GuideMenuListStructure.Item mItem;

        @BindView(R.id.icon_document_topic)
        public ImageView mIconView;

        @BindView(R.id.txt_document_topic)
        public TextView mTextView;

        @BindView(R.id.guide_menu_arrow)
        public ImageView mArrowView;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            itemView.setOnClickListener(onClickListener);
        }
    }

    public interface GuideMenuListener {
        void onMenuItemClick(String targetType, String targetId, String title);
    }
}
