/*
 * Shows vehicle variants by title in a list. updateGenerations copies the given variants and
 * triggers a refresh. getCount, getItem and getView all read that copy instead of the
 * ArrayAdapter's own storage, so items must be supplied through updateGenerations. Rows are
 * inflated once and reused through a holder kept in each row's tag.
 */
package com.ixtatia.guide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtatia.guide.R;
import com.ixtatia.guide.data.model.local.VehicleVariant;

import java.util.ArrayList;
import java.util.List;

public class HistorizationVariantsAdapter extends ArrayAdapter<VehicleVariant>
{
    private final int mLayoutResourceId;
    /**
     * Stays null until updateGenerations is first called, and getCount reports 0 while it is null.
     */
    private List<VehicleVariant> variants;

    static class ItemHolder
    {
        @BindView(R.id.txt_value)
        TextView txtName;
        @BindView(R.id.VerticalSeparator)
        View separatorView;
        @BindView(R.id.arrow)
        ImageView arrowView;

        public ItemHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public HistorizationVariantsAdapter(Context context, int layoutResourceId) {
        super(context, layoutResourceId);
        mLayoutResourceId = layoutResourceId;
    }

    public void updateGenerations(List<VehicleVariant> vehicleVariants) {
        // Because the list is copied, later changes to the caller's list reach the adapter only on
        // the next call.
        variants = new ArrayList<>(vehicleVariants);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ItemHolder holder;
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            row = inflater.inflate(mLayoutResourceId, parent, false);
            holder = new ItemHolder(row);
            // The holder is stored in the tag so that a recycled row, handled in the else branch,
            // skips the view lookups.
            row.setTag(holder);
        } else {
            holder = (ItemHolder) row.getTag();
        }

        final VehicleVariant variant = variants.get(position);
        // txtName is bound optionally and is null when the layout lacks txt_value.
        if (holder.txtName != null) {
            if (variant.title != null) {
                holder.txtName.setText(variant.title);
            } else {
                // Clearing the text for a null title stops a reused row from still showing the
                // previous variant's title.
                holder.txtName.setText("");
            }
        }


        return row;
    }

    @Override
    public int getCount() {
        return this.variants != null ? this.variants.size() : 0;
    }

    @Override
    public VehicleVariant getItem(int position) {
        // Returns null while no list is set; once a list is set, a position outside it throws.
        return this.variants != null ? this.variants.get(position) : null;
    }

}
