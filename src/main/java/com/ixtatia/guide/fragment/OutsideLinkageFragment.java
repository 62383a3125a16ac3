/*
 * Handles links opened with ACTION_VIEW. A link with host "guides" opens the user's guide list, a
 * link with host "guide" and four path segments asks the model to load that guide, and any other
 * link shows a broken-link dialog. The model answers through setDownloadedGuide or
 * setNotDownloadedGuide, and every screen started here goes through
 * startActivityThroughSplashScreen, which also finishes the host activity. If the license has not
 * been accepted, a copy of the link carrying a skip flag is sent through the splash screen
 * instead. The error dialog needs a translated message, and while none is available the fragment
 * registers on the event bus and retries once translations are loaded.
 */
package com.ixtatia.guide.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtatia.guide.ProjectBaseFragment;
import com.ixtatia.guide.R;
import com.ixtatia.guide.activity.GuideHomeActivity;
import com.ixtatia.guide.activity.MyGuidesActivity;
import com.ixtatia.guide.activity.SelectSummaryActivity;
import com.ixtatia.guide.activity.SplashActivity;
import com.ixtatia.guide.data.EventBusService;
import com.ixtatia.guide.data.LanguageManager;
import com.ixtatia.guide.data.UserPreferences;
import com.ixtatia.guide.data.event.LanguageTranslationsLoadedEvent;
import com.ixtatia.guide.data.model.local.view.GuideView;
import com.ixtatia.guide.dialog.SimpleAlertDialog;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.viewmodel.IOutsideLinkageView;
import com.ixtatia.guide.viewmodel.OutsideLinkageModel;
import com.squareup.otto.Subscribe;

import java.util.List;

public class OutsideLinkageFragment extends ProjectBaseFragment<IOutsideLinkageView, OutsideLinkageModel>
        implements IOutsideLinkageView {

    /**
     * Extra read by startActivityThroughSplashScreen from the host activity's intent; when it is
     * true, targets start directly with no splash screen in front.
     */
    public static String EXTRA_SKIP_SPLASH_SCREEN = "skipSplashScreen";

    private static final String HOST_GUIDES = "guides";
    private static final String HOST_GUIDE = "guide";
    /**
     * Positions in a "guide" link path: for example the path /A/B/C/D gives vehicle A, variant B,
     * build year C and optional code D.
     */
    private static final int GUIDE_PATH_INDEX_VEHICLE_CODE = 0;
    private static final int GUIDE_PATH_INDEX_VARIANT_CODE = 1;
    private static final int GUIDE_PATH_INDEX_BUILD_YEAR_CODE = 2;
    private static final int GUIDE_PATH_INDEX_OPTIONAL_CODE = 3;

    private Unbinder mUnbinder;
    private OutsideLinkageModel mModel;
    /**
     * True only while this fragment is registered on the event bus waiting for translations; it
     * keeps each unregister matched with one register.
     */
    private boolean mIsEventBusRegistered = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_outside_linkage, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        setModelView(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the views are torn down, so a late translations event cannot reach a
        // fragment without views.
        if (mIsEventBusRegistered)
            SL.get(EventBusService.class).unregister(this);
        mUnbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Intent intent = getActivity().getIntent();
        // Only view intents, meaning opened links, are handled; for other actions the inflated
        // screen stays as it is.
        if (intent.getAction().equals(Intent.ACTION_VIEW)) {
            if (!SL.get(UserPreferences.class).didAcceptLicense()) {
                // The clone keeps the link's action and data and adds the skip flag, so when that
                // copy is handled here again its target starts without another splash; returning
                // stops this pass from also loading the guide.
                Intent customSplashIntent = (Intent) intent.clone();
                customSplashIntent.putExtra(EXTRA_SKIP_SPLASH_SCREEN, true);

                startActivityThroughSplashScreen(customSplashIntent);
                return;
            }

            Uri intentData = intent.getData();
            // The comparison calls equals on the constant, so a link with no host falls through to
            // the broken-link error.
            if (HOST_GUIDES.equals(intentData.getHost())) {
                openMyGuides();
            } else if (HOST_GUIDE.equals(intentData.getHost())) {
                List<String> path = intentData.getPathSegments();
                // Fewer than four segments make path.get throw, and that becomes the broken-link
                // error; any extra segments are ignored.
                try {
                    mModel.loadGuide(
                            path.get(GUIDE_PATH_INDEX_VEHICLE_CODE),
                            path.get(GUIDE_PATH_INDEX_VARIANT_CODE),
                            path.get(GUIDE_PATH_INDEX_BUILD_YEAR_CODE),
                            path.get(GUIDE_PATH_INDEX_OPTIONAL_CODE)
                    );
                } catch (IndexOutOfBoundsException e) {
                    showBrokenLinkError();
                }
            } else {
                showBrokenLinkError();
            }
        }
    }

    /**
     * onActivityCreated uses this model for loadGuide, so it has to be set before that callback
     * runs.
     */
    @Override
    public void setModel(OutsideLinkageModel model) {
        mModel = model;
    }

    private void openMyGuides() {
        executeWithActivity(new ActivityRunnable() {
            @Override
            public void run(final Activity activity) {
                startActivityThroughSplashScreen(MyGuidesActivity.createIntent(activity));
            }
        });
    }

    @Override
    public void setDownloadedGuide(final GuideView model) {
        // When myGuide is null nothing happens and the host activity stays open.
        if (model.myGuide != null) {
            executeWithActivity(new ActivityRunnable() {
                @Override
                public void run(final Activity activity) {
                    Intent intent = GuideHomeActivity.createIntent(
                            activity,
                            model.myGuide.guideLanguageCode,
                            model.myGuide.guideCode,
                            false
                    );
                    // New task together with clear task leaves guide home as the only screen in a
                    // fresh task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivityThroughSplashScreen(intent);
                }
            });
        }
    }

    @Override
    public void setNotDownloadedGuide(String selectedVehicleCode, String selectedVehicleVariantCode, String selectedBuildYearCode, String selectedOptionalCode) {
        // Uses the six-argument createIntent with a trailing true, unlike the five-argument call
        // in OptionalGuideSelectFragment.
        startActivityThroughSplashScreen(
                SelectSummaryActivity.createIntent(getActivity(), selectedVehicleCode, selectedVehicleVariantCode, selectedBuildYearCode, selectedOptionalCode,true)
        );
    }

    /**
     * Waits until an activity is available, then either starts the target directly or wraps it in
     * a splash intent; both paths finish the current activity so the link handler does not stay on
     * the back stack.
     */
    private void startActivityThroughSplashScreen(final Intent intent) {
        executeWithActivity(new ActivityRunnable() {
            @Override
            public void run(Activity activity) {
                // The flag is read from the current activity's intent, not from the target; in the
                // unaccepted-license case the incoming link lacks it, so the cloned link goes
                // through the splash screen.
                boolean skipSplashScreen = activity.getIntent().getBooleanExtra(EXTRA_SKIP_SPLASH_SCREEN, false);
                if (skipSplashScreen) {
                    startActivity(intent);
                } else {
                    startActivity(SplashActivity.createIntent(getActivity(), intent));
                }

                getActivity().finish();
            }
        });
    }

    /**
     * A lookup result of "N/A" or an empty string is treated as having no translation yet, and the
     * fragment then waits on the event bus instead of showing the dialog.
     */
    @Override
    public void showBrokenLinkError() {
        String translation = SL.get(LanguageManager.class).getUiLocalization("linkage.urlError");

        if (!"N/A".equals(translation) && !"".equals(translation)) {
            new SimpleAlertDialog.Builder()
                    .setMessageId("linkage.urlError")
                    .addOkButton(new SimpleAlertDialog.OnActionListener() {
                        @Override
                        public void onAction(@NonNull DialogFragment fragment) {
                            fragment.dismiss();
                        }
                    })
                    .addOnDismissListener(new SimpleAlertDialog.OnActionListener() {
                        // OK only dismisses the dialog, and this listener is what closes the host
                        // activity; it reaches this fragment through getParentFragment because the
                        // dialog is shown on the child fragment manager.
                        @Override
                        public void onAction(@NonNull DialogFragment fragment) {
                            ((ProjectBaseFragment) fragment.getParentFragment()).executeWithActivity(new ActivityRunnable() {
                                @Override
                                public void run(Activity activity) {
                                    activity.finish();
                                }
                            });
                        }
                    })
                    .create()
                    .show(getChildFragmentManager(), SimpleAlertDialog.TAG);
        } else {
            // The retry is made from onTranslationsLoaded.
            SL.get(EventBusService.class).register(this);
            mIsEventBusRegistered = true;
        }
    }

    @Override
    public Class<OutsideLinkageModel> getViewModelClass() {
        return OutsideLinkageModel.class;
    }

    /**
     * Otto delivers this when translations finish loading, and only while this fragment is
     * registered.
     */
    @Subscribe
    public void onTranslationsLoaded(LanguageTranslationsLoadedEvent event) {
        Log.d("translations loaded", "kukuc");
        // Unregisters before retrying, so a retry that still finds no translation can register
        // again without a duplicate registration; one event triggers one retry.
        if (mIsEventBusRegistered) {
            mIsEventBusRegistered = false;
            SL.get(EventBusService.class).unregister(this);
        }
        showBrokenLinkError();
    }
}
