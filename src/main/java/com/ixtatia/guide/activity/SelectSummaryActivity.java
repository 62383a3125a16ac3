/*
 * Hosts the summary of one guide selection given by vehicle, variant, build year and optional
 * code. createIntent stores the codes as extras and onCreate passes four of them, in that order,
 * to SelectSummaryFragment.newInstance. After onCreate the layout root is kept in mContainerRoot.
 * requestTabletDialogHeight resizes a given view only on a tablet in landscape.
 */
package com.ixtatia.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixtatia.guide.Const;
import com.ixtatia.guide.ProjectBaseActivity;
import com.ixtatia.guide.R;
import com.ixtatia.guide.fragment.SelectSummaryFragment;
import com.ixtatia.guide.util.UiUtil;

/**
 * Hosts the summary of a selected guide, from where it is downloaded or browsed online.
 */
public class SelectSummaryActivity extends ProjectBaseActivity {

    /**
     * Private keys: createIntent writes them and onCreate reads them, so both sides must use the
     * same names.
     */
    private static final String EXTRA_VEHICLE_CODE = "vehicleCode";
    private static final String EXTRA_VARIANT_CODE = "variantCode";
    private static final String EXTRA_BUILD_YEAR_CODE = "buildYearCode";
    private static final String EXTRA_OPTIONAL_CODE = "optionalCode";
    /**
     * Written by createIntent; onCreate does not read it.
     */
    private static final String EXTRA_FROM_LINK = "fromLink";

    /**
     * Root of the layout, stretched by requestTabletDialogHeight.
     */
    public View mContainerRoot;

    /**
     * Shortcut for the usual entry, with fromLink false.
     */
    public static Intent createIntent(Context context, String vehicleCode, String variantCode, String buildYearCode, String optionalCode) {
        return createIntent(context, vehicleCode, variantCode, buildYearCode, optionalCode, false);
    }

    /**
     * @param fromLink true when opened from a deep link; only recorded in the intent.
     */
    public static Intent createIntent(Context context, String vehicleCode, String variantCode, String buildYearCode, String optionalCode, boolean fromLink) {
        return new Intent(context, SelectSummaryActivity.class)
                .putExtra(EXTRA_VEHICLE_CODE, vehicleCode)
                .putExtra(EXTRA_VARIANT_CODE, variantCode)
                .putExtra(EXTRA_BUILD_YEAR_CODE, buildYearCode)
                .putExtra(EXTRA_OPTIONAL_CODE, optionalCode)
                .putExtra(EXTRA_FROM_LINK, fromLink);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        setLocalizedTitle("historization.modelSummary");
        // Assigned right after setContentView, so the field stays null until onCreate has run.
        mContainerRoot = findViewById(R.id.activity_root);

        // On recreation the fragment manager restores the summary fragment, so the extras are read
        // and a fragment is added only on the first start.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, SelectSummaryFragment.newInstance(
                            intent.getStringExtra(EXTRA_VEHICLE_CODE),
                            intent.getStringExtra(EXTRA_VARIANT_CODE),
                            intent.getStringExtra(EXTRA_BUILD_YEAR_CODE),
                            intent.getStringExtra(EXTRA_OPTIONAL_CODE)))
                    .commit();
        }
    }

    /**
     * On a tablet in landscape, grows the view to the dialog height ratio of the window.
     */
    public void requestTabletDialogHeight(View view) {
        // Both checks must pass; a tablet in portrait or a phone in landscape leaves the view as
        // it is.
        if (UiUtil.isTablet(this) && UiUtil.isLandscape(this)) {
            UiUtil.stretchViewToWindowHeightRatio(view, Const.HISTORIZATION_TABLET_DIALOG_HEIGHT_RATIO);
        }
    }
}
