package com.ixtatia.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixtatia.guide.ProjectBaseActivity;
import com.ixtatia.guide.R;
import com.ixtatia.guide.data.EventBusService;
import com.ixtatia.guide.data.event.LanguageChangedEvent;
import com.ixtatia.guide.fragment.SettingsFragment;
import com.ixtatia.guide.util.SL;
import com.squareup.otto.Subscribe;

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
        SL.get(EventBusService.class).register(this);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, SettingsFragment.newInstance())
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        SL.get(EventBusService.class).unregister(this);
        super.onDestroy();
    }

    /** A language picked on the language screen also retitles this one. */
    @Subscribe
    public void onLanguageChanged(LanguageChangedEvent event) {
        setLocalizedTitle("tabs.settings");
    }
}
