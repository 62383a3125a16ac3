/*
 * Starts the linkage screen in the shared container layout without setting a title. The fragment
 * is created with no arguments and added only on a fresh start.
 */
package com.ixtatia.guide.activity;

import android.os.Bundle;

import com.ixtatia.guide.ProjectBaseActivity;
import com.ixtatia.guide.R;
import com.ixtatia.guide.fragment.OutsideLinkageFragment;

/**
 * Entry point of ixguide:// deep links; the fragment reads this activity's intent.
 */
public class OutsideLinkageActivity extends ProjectBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        // Skipping the add on recreation avoids a second fragment on top of the one the fragment
        // manager restores.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new OutsideLinkageFragment())
                    .commit();
        }
    }
}
