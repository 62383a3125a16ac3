/*
 * Hosts a guide search through GuideHostActivity. createIntent writes the GuideBaseFragment
 * argument keys directly as intent extras, and createFragment passes a Bundle to
 * SearchFragment.newInstance.
 */
package com.ixtatia.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.Fragment;

import com.ixtatia.guide.GuideBaseFragment;
import com.ixtatia.guide.data.parcelable.Breadcrumb;
import com.ixtatia.guide.fragment.SearchFragment;

/**
 * Searches one guide.
 */
public class SearchActivity extends GuideHostActivity {

    /**
     * The extras are the arguments GuideBaseFragment.createBundle would build without a node id.
     */
    public static Intent createIntent(Context context, String guideLanguageCode, String guideCode, boolean online, Breadcrumb[] crumbs, String title, String extra) {
        // No node id key is written, so a search starts at guide level.
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(GuideBaseFragment.ARG_GUIDE_LANGUAGE_CODE, guideLanguageCode);
        intent.putExtra(GuideBaseFragment.ARG_GUIDE_CODE, guideCode);
        intent.putExtra(GuideBaseFragment.ARG_GUIDE_ONLINE, online);
        // With null crumbs the breadcrumb key is left out entirely rather than stored as null.
        if (crumbs != null) {
            intent.putExtra(GuideBaseFragment.ARG_BREADCRUMBS, crumbs);
        }
        intent.putExtra(GuideBaseFragment.ARG_ACTIVITY_TITLE, title);
        intent.putExtra(GuideBaseFragment.ARG_EXTRA, extra);
        return intent;
    }

    @Override
    protected Fragment createFragment(Bundle extras) {
        return SearchFragment.newInstance(extras);
    }

    /**
     * No search item on the search screen itself.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false without calling super keeps any options menu from being displayed on
        // this screen.
        return false;
    }
}
