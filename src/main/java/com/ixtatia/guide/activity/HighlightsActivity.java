/*
 * Opens highlights, animations or a highlights subcategory. createIntent builds the subcategory
 * bundle, which adds the type to the guide, breadcrumb, node, title and extra values. The
 * GuideHostActivity base turns these extras into HighlightsCategoryFragment. Like the content
 * page, it uses the guide images layout instead of the plain container.
 */
package com.ixtatia.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixtatia.guide.R;
import com.ixtatia.guide.data.parcelable.Breadcrumb;
import com.ixtatia.guide.fragment.HighlightsCategoryFragment;

/**
 * Shows highlights, animations or a highlights subcategory (type); images open in the overlay.
 */
public class HighlightsActivity extends GuideHostActivity {

    public static Intent createIntent(Context context, String guideLanguageCode, String guideCode, boolean online, Breadcrumb[] crumbs, String nodeId, String title, String extra, String type) {
        Intent intent = new Intent(context, HighlightsActivity.class);
        intent.putExtras(HighlightsCategoryFragment.createSubcategoryBundle(guideLanguageCode, guideCode, online, crumbs, nodeId, title, extra, type));
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_guide_images;
    }

    @Override
    protected Fragment createFragment(Bundle extras) {
        return HighlightsCategoryFragment.newInstance(extras);
    }
}
