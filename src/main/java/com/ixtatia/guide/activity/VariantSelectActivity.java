/*
 * Hosts the variant list of one vehicle. createIntent stores the vehicle code as the only extra,
 * and onCreate passes it to VariantSelectFragment.newInstance, titled with the localized
 * "historization.selectModel" string.
 */
package com.ixtatia.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixtatia.guide.ProjectBaseActivity;
import com.ixtatia.guide.R;
import com.ixtatia.guide.fragment.VariantSelectFragment;

/**
 * Hosts the variant list of one vehicle.
 */
public class VariantSelectActivity extends ProjectBaseActivity {

    /**
     * Private key shared only by createIntent and onCreate.
     */
    private static final String EXTRA_VEHICLE_CODE = "vehicleCode";

    public static Intent createIntent(Context context, String vehicleCode) {
        return new Intent(context, VariantSelectActivity.class)
                .putExtra(EXTRA_VEHICLE_CODE, vehicleCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        setLocalizedTitle("historization.selectModel");

        // A recreated activity gets its fragment back from the fragment manager, so a new one is
        // built only on the first start; a missing extra reaches the fragment as null.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, VariantSelectFragment.newInstance(getIntent().getStringExtra(EXTRA_VEHICLE_CODE)))
                    .commit();
        }
    }
}
