/*
 * Starts adding a guide by showing VehicleSelectFragment in the shared container layout, under the
 * localized class-selection title. The intent carries no extras.
 */
package com.ixtatia.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixtatia.guide.ProjectBaseActivity;
import com.ixtatia.guide.R;
import com.ixtatia.guide.fragment.VehicleSelectFragment;

/**
 * Hosts the vehicle category tabs, the first step of adding a guide.
 */
public class CategorySelectActivity extends ProjectBaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, CategorySelectActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        setLocalizedTitle("historization.selectClass");

        // This is skipped on re-creation, when the restored fragment is already in the container
        // and a second add would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, VehicleSelectFragment.newInstance())
                    .commit();
        }
    }
}
