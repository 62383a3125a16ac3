/*
 * Hosts the settings screen in the shared container layout, titled with the localized
 * "tabs.settings" string and opened through createIntent, which needs no extras.
 */
package com.ixtatia.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixtatia.guide.ProjectBaseActivity;
import com.ixtatia.guide.R;
import com.ixtatia.guide.fragment.SettingsFragment;

/**
 * Hosts the settings screen, opened from the My Guides menu.
 */
public class SettingsActivity extends ProjectBaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        setLocalizedTitle("tabs.settings");

        // Adding only on a fresh start avoids a second settings fragment on top of the restored
        // one after recreation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, SettingsFragment.newInstance())
                    .commit();
        }
    }
}
