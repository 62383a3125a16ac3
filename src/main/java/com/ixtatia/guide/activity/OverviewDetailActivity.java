/*
 * Hosts the overview detail pager through GuideHostActivity. createIntent builds the extras with
 * OverviewDetailFragment.createBundle, and createFragment hands a Bundle to
 * OverviewDetailFragment.newInstance. Unlike OverviewActivity it keeps GuideHostActivity's layout,
 * since getLayoutResId is not overridden.
 */
package com.ixtatia.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixtatia.guide.data.parcelable.Breadcrumb;
import com.ixtatia.guide.fragment.OverviewDetailFragment;

/**
 * Pages through the items of an overview; extra is the index of the opened item.
 */
public class OverviewDetailActivity extends GuideHostActivity {

    /**
     * extra is stored as a String, so the item index travels as text.
     */
    public static Intent createIntent(Context context, String guideLanguageCode, String guideCode, boolean online, Breadcrumb[] crumbs, String nodeId, String title, String extra) {
        Intent intent = new Intent(context, OverviewDetailActivity.class);
        intent.putExtras(OverviewDetailFragment.createBundle(guideLanguageCode, guideCode, online, crumbs, nodeId, title, extra));
        return intent;
    }

    @Override
    protected Fragment createFragment(Bundle extras) {
        return OverviewDetailFragment.newInstance(extras);
    }
}
