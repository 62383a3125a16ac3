/*
 * Opens the start screen of a guide through the GuideHostActivity base, which builds
 * GuideHomeFragment from the intent extras. The GuideView form of createIntent reads the
 * downloaded guide's codes and fixes online to false. It then defers to the code-based form.
 */
package com.ixtatia.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixtatia.guide.data.model.local.view.GuideView;
import com.ixtatia.guide.fragment.GuideHomeFragment;

/**
 * Start screen of one guide.
 */
public class GuideHomeActivity extends GuideHostActivity {

    public static Intent createIntent(Context context, String guideLanguageCode, String guideCode, boolean online) {
        Intent intent = new Intent(context, GuideHomeActivity.class);
        intent.putExtras(GuideHomeFragment.createBundle(guideLanguageCode, guideCode, online));
        return intent;
    }

    /**
     * Opens the downloaded copy of the guide.
     */
    public static Intent createIntent(Context context, GuideView guide) {
        return createIntent(context, guide.myGuide.guideLanguageCode, guide.myGuide.guideCode, false);
    }

    @Override
    protected Fragment createFragment(Bundle extras) {
        return GuideHomeFragment.newInstance(extras);
    }
}
