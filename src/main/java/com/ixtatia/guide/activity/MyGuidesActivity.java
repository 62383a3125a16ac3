package com.ixtatia.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.ixtatia.guide.ProjectBaseActivity;
import com.ixtatia.guide.R;
import com.ixtatia.guide.data.LanguageManager;
import com.ixtatia.guide.fragment.MyGuidesFragment;
import com.ixtatia.guide.util.SL;

/**
 * Main screen: the downloaded guides, with news, settings and imprint in the options menu.
 */
public class MyGuidesActivity extends ProjectBaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, MyGuidesActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        setLocalizedTitle("historization.myGuides");

        // The fragment is retained, so it may already be there after a configuration change.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new MyGuidesFragment())
                    .commit();
        }
    }

    /**
     * Inflates the menu; the fragment then finds R.id.news in it to draw the unread badge.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Titles come from the UI localization, not from the menu resource strings.
        getMenuInflater().inflate(R.menu.my_guides, menu);
        LanguageManager languageManager = SL.get(LanguageManager.class);
        // Each findItem needs its id in R.menu.my_guides, or setTitle is called on null.
        menu.findItem(R.id.news).setTitle(languageManager.getUiLocalization("tabs.news"));
        menu.findItem(R.id.settings).setTitle(languageManager.getUiLocalization("tabs.settings"));
        menu.findItem(R.id.imprint).setTitle(languageManager.getUiLocalization("tabs.imprint"));
        menu.findItem(R.id.operations).setTitle(languageManager.getUiLocalization("settings.operation"));
        return true;
    }

    /** News read on the news screen reach the badge only through a rebuilt menu: the fragment misses NewsReadEvent while stopped. */
    @Override
    protected void onRestart() {
        super.onRestart();
        invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids not handled here go to super; handled ones return true.
        int id = item.getItemId();
        if (id == R.id.news) {
            startActivity(NewsActivity.createIntent(this));
        } else if (id == R.id.settings) {
            startActivity(SettingsActivity.createIntent(this));
        } else if (id == R.id.imprint) {
            startActivity(DocumentActivity.createIntentForImprint(this));
        } else if (id == R.id.operations) {
            startActivity(DocumentActivity.createIntentForOperations(this));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
