/*
 * Opens a guide menu node as tiles. The arguments built by GuideMenuTilesFragment.createBundle
 * travel as the intent extras. The GuideHostActivity base passes them to createFragment and keeps
 * its default container layout.
 */
package com.ixtatia.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixtatia.guide.data.parcelable.Breadcrumb;
import com.ixtatia.guide.fragment.GuideMenuTilesFragment;

/**
 * Shows a guide menu node as tiles.
 */
public class GuideMenuTilesActivity extends GuideHostActivity {

    public static Intent createIntent(Context context, String guideLanguageCode, String guideCode, boolean online, Breadcrumb[] crumbs, String nodeId, String title, String extra) {
        Intent intent = new Intent(context, GuideMenuTilesActivity.class);
        intent.putExtras(GuideMenuTilesFragment.createBundle(guideLanguageCode, guideCode, online, crumbs, nodeId, title, extra));
        return intent;
    }

    @Override
    protected Fragment createFragment(Bundle extras) {
        return GuideMenuTilesFragment.newInstance(extras);
    }
}
