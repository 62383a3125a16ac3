/*
 * Hosts the optional-guide list for one vehicle, variant and build year. createIntent stores the
 * three codes as string extras, and onCreate reads them back and passes them in the same order to
 * OptionalGuideSelectFragment.newInstance. The fragment is added only on a fresh start, so a
 * recreated activity keeps the restored one.
 */
package com.ixtatia.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixtatia.guide.ProjectBaseActivity;
import com.ixtatia.guide.R;
import com.ixtatia.guide.fragment.OptionalGuideSelectFragment;

/**
 * Hosts the list of optional guides of one build year.
 */
public class OptionalGuideSelectActivity extends ProjectBaseActivity {

    /**
     * These keys are private, so createIntent is the only way to fill them; they must match the
     * getStringExtra calls in onCreate.
     */
    private static final String EXTRA_VEHICLE_CODE = "vehicleCode";
    private static final String EXTRA_VARIANT_CODE = "variantCode";
    private static final String EXTRA_BUILD_YEAR_CODE = "buildYearCode";

    /**
     * Any code may be null; getStringExtra then returns null and the fragment receives it
     * unchanged.
     */
    public static Intent createIntent(Context context, String vehicleCode, String variantCode, String buildYearCode) {
        return new Intent(context, OptionalGuideSelectActivity.class)
                .putExtra(EXTRA_VEHICLE_CODE, vehicleCode)
                .putExtra(EXTRA_VARIANT_CODE, variantCode)
                .putExtra(EXTRA_BUILD_YEAR_CODE, buildYearCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        setLocalizedTitle("historization.selectRadio");

        // A recreated activity already has its fragment back from the fragment manager, so the
        // extras are read only on the first start.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, OptionalGuideSelectFragment.newInstance(
                            intent.getStringExtra(EXTRA_VEHICLE_CODE),
                            intent.getStringExtra(EXTRA_VARIANT_CODE),
                            intent.getStringExtra(EXTRA_BUILD_YEAR_CODE)))
                    .commit();
        }
    }
}
