package com.ixtatia.guide.activity;

import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.Fragment;

import com.ixtatia.guide.GuideBaseActivity;
import com.ixtatia.guide.R;

/**
 * Base of the guide screens: toolbar with the breadcrumb spinner, one fragment built from the
 * intent extras, and the search menu item (handled by GuideBaseFragment).
 */
abstract class GuideHostActivity extends GuideBaseActivity {

    /**
     * @param extras the intent extras, which are the fragment arguments.
     */
    protected abstract Fragment createFragment(Bundle extras);

    /**
     * Any override must supply a layout with R.id.fragment_container.
     */
    protected int getLayoutResId() {
        return R.layout.activity_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // The spinner shows the title and the breadcrumbs the fragment sets.
        setSpinnerEnabled(true);

        // Only on first creation; after recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, createFragment(getIntent().getExtras()))
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the guide menu with its search item.
        getMenuInflater().inflate(R.menu.guide, menu);
        return true;
    }
}
