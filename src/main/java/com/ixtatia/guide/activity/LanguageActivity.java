/*
 * Shows LanguagesFragment in the shared container layout under the localized languages title.
 * createIntent carries no extras.
 */
package com.ixtatia.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixtatia.guide.ProjectBaseActivity;
import com.ixtatia.guide.R;
import com.ixtatia.guide.fragment.LanguagesFragment;

/**
 * Hosts the app language list; the fragment finishes it after a choice.
 */
public class LanguageActivity extends ProjectBaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, LanguageActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        setLocalizedTitle("settings.languages");

        // This runs only on a fresh start. On re-creation the fragment manager restores the list,
        // and adding again would place a second one in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, LanguagesFragment.newInstance())
                    .commit();
        }
    }
}
