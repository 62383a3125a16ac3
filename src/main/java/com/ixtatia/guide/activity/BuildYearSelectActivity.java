/*
 * Lists the build years of one vehicle variant. createIntent puts the vehicle and variant codes
 * into two string extras. onCreate reads them back to build the BuildYearSelectFragment in
 * R.id.fragment_container, under the localized model-year title.
 */
package com.ixtatia.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixtatia.guide.ProjectBaseActivity;
import com.ixtatia.guide.R;
import com.ixtatia.guide.fragment.BuildYearSelectFragment;

/**
 * Hosts the build year list of one vehicle variant.
 */
public class BuildYearSelectActivity extends ProjectBaseActivity {

    /**
     * These keys are shared by createIntent and onCreate; changing only one side leaves the
     * fragment with null codes, as getStringExtra returns null for a missing key.
     */
    private static final String EXTRA_VEHICLE_CODE = "vehicleCode";
    private static final String EXTRA_VARIANT_CODE = "variantCode";

    public static Intent createIntent(Context context, String vehicleCode, String variantCode) {
        return new Intent(context, BuildYearSelectActivity.class)
                .putExtra(EXTRA_VEHICLE_CODE, vehicleCode)
                .putExtra(EXTRA_VARIANT_CODE, variantCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        setLocalizedTitle("historization.selectModelYear");

        // This runs only on a fresh start. After re-creation the fragment manager restores the
        // earlier fragment, and adding another would stack a second list in the container.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, BuildYearSelectFragment.newInstance(
                            intent.getStringExtra(EXTRA_VEHICLE_CODE),
                            intent.getStringExtra(EXTRA_VARIANT_CODE)))
                    .commit();
        }
    }
}
