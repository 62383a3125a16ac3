/*
 * Fills a grid of Vehicle items, each an item_class view with the vehicle's title and an icon
 * loaded with Picasso from the asset storage path. A newly inflated view gets a ViewHolder stored
 * in its tag, and every call reads the holder back, whether the view is new or reused. Each call
 * then sets the title and image and a click listener that passes the vehicle at that position to
 * the OnClickListener given at construction. updateDataset replaces the whole content.
 */
package com.ixtatia.guide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtatia.guide.R;
import com.ixtatia.guide.data.Assets;
import com.ixtatia.guide.data.ImageService;
import com.ixtatia.guide.data.model.local.Vehicle;
import com.ixtatia.guide.util.SL;

import java.util.List;

public class VehiclesGridAdapter extends ArrayAdapter<Vehicle> {

    private OnClickListener mOnClickListener;

    public VehiclesGridAdapter(Context context, OnClickListener onClickListener) {
        super(context, R.layout.item_class);
        this.mOnClickListener = onClickListener;
    }

    public void updateDataset(List<Vehicle> list) {
        // Notifications are turned off during clear and addAll so that the grid gets a single
        // notifyDataSetChanged instead of one for each change.
        super.setNotifyOnChange(false);
        this.clear();
        this.addAll(list);
        super.setNotifyOnChange(true);
        this.notifyDataSetChanged();
    }

    public interface OnClickListener {
        void onItemClicked(Vehicle vehicle);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class, parent, false);

            holder = new ViewHolder();
            holder.logoView = view.findViewById(R.id.model_logo);
            holder.nameView = view.findViewById(R.id.model_name);
            holder.vehicle = getItem(position);

            view.setTag(holder);
        }

        holder = (ViewHolder) view.getTag();
        final Vehicle vehicle = getItem(position);
        // The listener is replaced on every call, so a reused view reports the vehicle at its
        // current position and not the vehicle it first showed.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onItemClicked(vehicle);
            }
        });

        holder.nameView.setText(vehicle.title);
        // The icon value is passed through the asset storage's getPath before loading, and fit
        // with centerInside scales the image to the logo view's bounds while keeping its aspect
        // ratio.
        SL.get(ImageService.class).getPicasso().load(SL.get(Assets.class).getApiStorage().getPath(vehicle.icon)).fit().centerInside().into(holder.logoView);
        return view;
    }

    static class ViewHolder {
        public ImageView logoView;
        public TextView nameView;
        public Vehicle vehicle;
    }
}
