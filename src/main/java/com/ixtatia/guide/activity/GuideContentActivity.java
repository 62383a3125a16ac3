/*
 * Opens a guide content page. createIntent turns the guide codes, online flag, breadcrumbs, node
 * id, title and extra into the fragment's argument bundle. The GuideHostActivity base passes the
 * extras back to createFragment. getLayoutResId is overridden to use the guide images layout
 * instead of the base's plain container.
 */
package com.ixtatia.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixtatia.guide.R;
import com.ixtatia.guide.data.parcelable.Breadcrumb;
import com.ixtatia.guide.fragment.GuideContentFragment;

/**
 * Shows a guide content page; its images open in the images overlay.
 */
public class GuideContentActivity extends GuideHostActivity {

    public static Intent createIntent(Context context, String guideLanguageCode, String guideCode, boolean online, Breadcrumb[] crumbs, String nodeId, String title, String extra) {
        Intent intent = new Intent(context, GuideContentActivity.class);
        intent.putExtras(GuideContentFragment.createBundle(guideLanguageCode, guideCode, online, crumbs, nodeId, title, extra));
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_guide_images;
    }

    @Override
    protected Fragment createFragment(Bundle extras) {
        return GuideContentFragment.newInstance(extras);
    }
}
