/*
 * Hosts an overview menu node through GuideHostActivity, which is given the activity_overview
 * layout and an OverviewMenuFragment. setOverlayImage can be called afterwards to show an image in
 * that layout, loaded by Picasso.
 */
package com.ixtatia.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.ixtatia.guide.R;
import com.ixtatia.guide.data.parcelable.Breadcrumb;
import com.ixtatia.guide.fragment.OverviewMenuFragment;
import com.squareup.picasso.Picasso;

/**
 * Shows an overview node; in landscape also its background image.
 */
public class OverviewActivity extends GuideHostActivity {

    /**
     * The extras are built by OverviewMenuFragment.createBundle, the same class whose newInstance
     * createFragment calls with a Bundle.
     */
    public static Intent createIntent(Context context, String guideLanguageCode, String guideCode, boolean online, Breadcrumb[] crumbs, String nodeId, String title, String extra) {
        Intent intent = new Intent(context, OverviewActivity.class);
        intent.putExtras(OverviewMenuFragment.createBundle(guideLanguageCode, guideCode, online, crumbs, nodeId, title, extra));
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        // This layout must contain overview_overlay_image, or setOverlayImage finds no view.
        return R.layout.activity_overview;
    }

    @Override
    protected Fragment createFragment(Bundle extras) {
        return OverviewMenuFragment.newInstance(extras);
    }

    /**
     * Shows the overview image behind the fragment, decoded at the given size.
     */
    public void setOverlayImage(String url, Integer width, Integer height) {
        ImageView image = findViewById(R.id.overview_overlay_image);
        // The view is made visible before the load starts, so it shows even while Picasso is still
        // fetching.
        image.setVisibility(View.VISIBLE);
        // width and height are unboxed for resize, so a null value throws a NullPointerException.
        Picasso.get().load(url).resize(width, height).into(image);
    }
}
