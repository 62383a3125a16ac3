/*
 * Hosts the news list in the shared container layout, titled with the localized "tabs.news" string
 * and opened through createIntent, which needs no extras.
 */
package com.ixtatia.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixtatia.guide.ProjectBaseActivity;
import com.ixtatia.guide.R;
import com.ixtatia.guide.fragment.NewsFragment;

/**
 * Hosts the news list, opened from the My Guides menu.
 */
public class NewsActivity extends ProjectBaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, NewsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        setLocalizedTitle("tabs.news");

        // Only a fresh start adds the fragment; after recreation the fragment manager restores the
        // existing one, so adding it again would stack a second list. NewsFragment.createBundle is
        // given null here.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, NewsFragment.newInstance(NewsFragment.createBundle(null)))
                    .commit();
        }
    }
}
