/*
 * Shows a summary of one selected vehicle, variant, build year and guide, and lets the user
 * download, cancel, open or browse that guide. The four selection codes travel in the fragment
 * arguments; SelectSummaryModel reads them back through the getters and answers with setLoading,
 * setGuide or setInvalid. setGuide stores the GuideView in mGuide and sets up the download, cancel
 * and online buttons for one of three states: already in the user's guides (myGuide set), a
 * download running (downloadRequest set), or neither. Click handlers, dialogs and tracking bundles
 * all read mGuide and isDownloading, so they assume setGuide has already run.
 */
package com.ixtatia.guide.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.Action;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;
import butterknife.ViewCollections;

import com.ixtatia.guide.ProjectBaseActivity;
import com.ixtatia.guide.ProjectBaseFragment;
import com.ixtatia.guide.R;
import com.ixtatia.guide.activity.DocumentActivity;
import com.ixtatia.guide.activity.GuideHomeActivity;
import com.ixtatia.guide.activity.GuidePDFActivity;
import com.ixtatia.guide.activity.MyGuidesActivity;
import com.ixtatia.guide.activity.SelectSummaryActivity;
import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.LanguageManager;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.UserPreferences;
import com.ixtatia.guide.data.download.DownloadService;
import com.ixtatia.guide.data.model.local.Optional;
import com.ixtatia.guide.data.model.local.view.GuideView;
import com.ixtatia.guide.data.request.RemoveMyGuideRequest;
import com.ixtatia.guide.dialog.SimpleAlertDialog;
import com.ixtatia.guide.tracking.TrackingBundle;
import com.ixtatia.guide.tracking.TrackingManager;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.util.TextUtil;
import com.ixtatia.guide.util.UiUtil;
import com.ixtatia.guide.view.ArrowButton;
import com.ixtatia.guide.view.BDSProgressBar;
import com.ixtatia.guide.view.ProcessArrowButton;
import com.ixtatia.guide.viewmodel.ISelectSummaryView;
import com.ixtatia.guide.viewmodel.SelectSummaryModel;

import java.util.List;

/**
 * Acts as its own view for the generic base fragment, which binds it to the model class returned
 * by getViewModelClass.
 */
public class SelectSummaryFragment extends ProjectBaseFragment<ISelectSummaryView, SelectSummaryModel> implements ISelectSummaryView
{
    /**
     * Bundle keys written by getBundle and read back by the getSelected...Code getters, so both
     * sides must use the same constants.
     */
    private static final String ARG_VEHICLE_CODE = "arg_vehicle_code";
    private static final String ARG_VEHICLE_VARIANT_CODE = "arg_vehicle_variant_code";
    private static final String ARG_BUILD_YEAR_CODE = "arg_build_year_code";
    private static final String ARG_OPTIONAL_GUIDE_CODE = "arg_optional_guide_code";

    /**
     * ButterKnife action applied to every view in a bound list; the index argument is ignored and
     * each view is removed from layout.
     */
    static final Action<View> SEPARATORS_GONE = new Action<View>() {
        @Override public void apply(View view, int index) {
            view.setVisibility(View.GONE);
        }
    };
    /**
     * Created by ButterKnife.bind in onCreateView and released in onDestroyView, so the bound view
     * fields are valid only between those two calls.
     */
    private Unbinder mUnbinder;

    /**
     * Written only by setCancelDownloadBtnVisibility; onDownloadCarClick checks it first to decide
     * whether a tap on the download button cancels.
     */
    public boolean isDownloading = false;

    @BindView(R.id.catalog_selected_summary_vehicle)
    public TextView mVehicleNameView;

    @BindView(R.id.catalog_selected_summary_variant)
    public TextView mVehicleVariantView;

    @BindView(R.id.catalog_selected_summary_build_year)
    public TextView mBuildYearView;

    @BindView(R.id.catalog_selected_summary_guide_holder)
    public LinearLayout mGuideNameHolderView;

    @BindView(R.id.separator3)
    public View mGuideNameSeparatorView;

    @BindView(R.id.catalog_selected_summary_guide)
    public TextView mGuideNameView;

    @BindView(R.id.btn_summary_online)
    public ArrowButton mOnlineBtnView;

    @BindView(R.id.btn_cancel_download)
    public ArrowButton mCancelDownloadBtnView;

    /**
     * Separators hidden in tablet landscape, where the vehicle name moves to the toolbar.
     */
    @BindViews({R.id.separator1})
    public List<View> mSeparatorViewsToHide;

    /**
     * Both flags are read once in onAttach and used by setGuide to choose where the vehicle title
     * goes.
     */
    private boolean mIsTablet;
    private boolean mIsLandscape;

    /**
     * Null until the model calls setGuide; every click path and every tracking bundle dereferences
     * it without a null check.
     */
    private GuideView mGuide;

    @BindView(R.id.btn_summary_download)
    public ProcessArrowButton	 mDownloadBtnView;

    @BindView(R.id.btn_custom_progress_bar)
    public BDSProgressBar mCustomProgressBar;

    @BindView(R.id.summary_download_progress)
    public TextView mDownloadProgressTV;

    /**
     * Factory that attaches the selection codes as arguments, so the getters can read them after
     * the fragment is recreated.
     */
    public static SelectSummaryFragment newInstance(String vehicleCode,
                                                    String vehicleVariantCode,
                                                    String buildYearCode,
                                                    String optionalGuideCode)
    {
        SelectSummaryFragment fragment = new SelectSummaryFragment();
        Bundle args = getBundle(vehicleCode, vehicleVariantCode, buildYearCode, optionalGuideCode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public so other code can build the same argument bundle; a null code is stored as is and its
     * getter then returns null.
     */
    public static Bundle getBundle(String vehicleCode,
                                   String vehicleVariantCode,
                                   String buildYearCode,
                                   String optionalGuideCode)
    {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_VEHICLE_CODE, vehicleCode);
        arguments.putString(ARG_VEHICLE_VARIANT_CODE, vehicleVariantCode);
        arguments.putString(ARG_BUILD_YEAR_CODE, buildYearCode);
        arguments.putString(ARG_OPTIONAL_GUIDE_CODE, optionalGuideCode);
        return arguments;
    }

    /**
     * Captures form factor and orientation at attach time; they are not refreshed while the
     * fragment stays attached.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        mIsTablet = UiUtil.isTablet(activity);
        mIsLandscape = UiUtil.isLandscape(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_select_summary, container, false);
        mUnbinder = ButterKnife.bind(this, view);

		// Gives the download button the progress bar and percentage text it updates while a
		// download observer runs.
		mDownloadBtnView.setCustomProgressBar(mCustomProgressBar, mDownloadProgressTV);
		// INVISIBLE rather than GONE keeps the buttons' layout space until setGuide picks their
		// labels and shows them.
		mDownloadBtnView.setVisibility(View.INVISIBLE);
        mOnlineBtnView.setVisibility(View.INVISIBLE);
        mOnlineBtnView.setArrowVisibility(false);
		mDownloadBtnView.setArrowVisibility(false);
        mCancelDownloadBtnView.setArrowVisibility(false);

		// Registered only after binding, so a model callback such as setGuide always finds the
		// view fields populated.
		setModelView(this);

        return view;
    }

    @Override public void onDestroyView()
    {
        // Unbinds before the base teardown so no view references outlive the fragment's view.
        mUnbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void setLoading()
    {
        showProgressBar();
    }

    /**
     * Any value other than GONE counts as a running download, e.g. VISIBLE sets isDownloading to
     * true and GONE sets it false; the separate cancel button itself is hidden in every case.
     */
    public void setCancelDownloadBtnVisibility(int visibility) {
        isDownloading = visibility != View.GONE;
        mCancelDownloadBtnView.setVisibility(View.GONE);
    }

    /**
     * Called by the model once the guide is loaded; it hides the progress bar and fills rows and
     * buttons from the guide, and rows with a null title are hidden instead of left empty.
     */
    @Override
    public void setGuide(final GuideView guide)
    {
        mGuide = guide;
        hideProgressBar();

        // In tablet landscape the vehicle title and a localized subtitle go into the host
        // activity's toolbar, and the in-fragment name view and separators are hidden.
        if (mIsTablet && mIsLandscape)
        {
            executeWithActivity(new ActivityRunnable() {
                @Override public void run(Activity activity) {
                    // The cast assumes the host activity extends ProjectBaseActivity.
                    ProjectBaseActivity baseActivity = (ProjectBaseActivity) activity;
                    baseActivity.setDaimlerCACRegTitle(guide.vehicle.title);
                    baseActivity.getToolbar().setSubtitle(SL.get(LanguageManager.class).getUiLocalization("historization.modelSummary"));
                }
            });
            mVehicleNameView.setVisibility(View.GONE);
            ViewCollections.run(mSeparatorViewsToHide, SEPARATORS_GONE);
        }
        else
        {
            mVehicleNameView.setText(guide.vehicle.title);
        }

        if(guide.vehicleVariant.title != null) {
            mVehicleVariantView.setText(guide.vehicleVariant.title);
        }
        else {
            mVehicleVariantView.setVisibility(View.GONE);
        }

        if(guide.buildYear.title != null) {
            mBuildYearView.setText(guide.buildYear.title);
        }
        else {
            mBuildYearView.setVisibility(View.GONE);
        }

        // A missing guide title hides both the guide row and the separator above it, so no lone
        // separator is left.
        if(guide.optional.title != null) {
            mGuideNameView.setText(guide.optional.title);
        }
        else {
            mGuideNameSeparatorView.setVisibility(View.GONE);
            mGuideNameHolderView.setVisibility(View.GONE);
        }

        LanguageManager languageManager = SL.get(LanguageManager.class);

        // The guide is not yet in the user's guides: the online button is shown, labelled "open
        // PDF" for PDF guides and "browse online" otherwise.
        if(guide.myGuide == null)
        {
            mOnlineBtnView.setVisibility(View.VISIBLE);

            if (guide.optional.hasPdf()) {
                mOnlineBtnView.setText(languageManager.getUiLocalization("historization.openPdf"));
            }
            else {
                mOnlineBtnView.setText(languageManager.getUiLocalization("historization.browseOnline"));
            }

            String cancelDownloadText = languageManager.getUiLocalization("historization.cancelDownload");
            mCancelDownloadBtnView.setText(cancelDownloadText);

            // No download is running: isDownloading is cleared, the button shows the download
            // label, and cancelDownload resets any progress the button was showing.
            if(guide.downloadRequest == null) {
				setCancelDownloadBtnVisibility(View.GONE);
                setDownloadRequestButton(guide, languageManager);
                mDownloadBtnView.cancelDownload();
			} else {
                // A download is running: isDownloading becomes true, an observer ties the button's
                // progress to the request, and the button is relabelled with the cancel text so
                // the next tap cancels.
                setCancelDownloadBtnVisibility(View.VISIBLE);
                mDownloadBtnView.registerDownloadObserver(new ProcessArrowButton.DownloadObserver(mDownloadBtnView, guide.downloadRequest));
                mDownloadBtnView.setText(cancelDownloadText);
                mDownloadBtnView.setVisibility(View.VISIBLE);
			}
        }
        else
        {
			mDownloadBtnView.setClickable(true);
			mDownloadBtnView.stopDownloadObserver();
			mDownloadBtnView.finishProgress();
            mDownloadBtnView.setText(languageManager.getUiLocalization("historization.openGuide"));
			mDownloadBtnView.setVisibility(View.VISIBLE);
            mOnlineBtnView.setVisibility(View.INVISIBLE);
            setCancelDownloadBtnVisibility(View.GONE);
        }

        // to resize the main_content view with full height
        SelectSummaryActivity selectSummaryActivity = (SelectSummaryActivity) getBaseActivity();
        selectSummaryActivity.requestTabletDialogHeight(selectSummaryActivity.mContainerRoot);
    }
	
	/**
	 * Sets the idle download label; for non-PDF guides the formatted download size is added in
	 * parentheses. It reads mGuide for the size, so setGuide must have stored the guide first.
	 */
	public void setDownloadRequestButton(final GuideView guide, final LanguageManager languageManager) {
		String defaultDownloadText = languageManager.getUiLocalization("general.download");
		
		if (guide.optional.hasPdf()) {
            mDownloadBtnView.setText(defaultDownloadText);
        }
        else {
            mDownloadBtnView.setText(defaultDownloadText + String.format(" (%s)", TextUtil.bytesText(mGuide.optionalWithGuide.guideDownloadSize)));
        }

        mDownloadBtnView.setVisibility(View.VISIBLE);
	}

    /**
     * The model reports a selection it cannot resolve, and the whole screen is closed.
     */
    @Override
    public void setInvalid()
    {
        getActivity().finish();
    }

    /**
     * Each getter returns null when the key is absent, e.g. when the fragment was created without
     * newInstance.
     */
    @Override
    public String getSelectedVehicleCode()
    {
        return getArguments().getString(ARG_VEHICLE_CODE);
    }

    @Override
    public String getSelectedVehicleVariantCode()
    {
        return getArguments().getString(ARG_VEHICLE_VARIANT_CODE);
    }

    @Override
    public String getSelectedBuildYearCode()
    {
        return getArguments().getString(ARG_BUILD_YEAR_CODE);
    }

    @Override
    public String getSelectedOptionalGuideCode()
    {
        return getArguments().getString(ARG_OPTIONAL_GUIDE_CODE);
    }

    /**
     * The language comes from user preferences, not from the fragment arguments.
     */
    @Override
    public String getSelectedLanguage()
    {
        return SL.get(UserPreferences.class).getSelectedLanguage();
    }

    @Override
    public Class<SelectSummaryModel> getViewModelClass()
    {
        return SelectSummaryModel.class;
    }

    /**
     * The order of checks matters: a running download is cancelled first, then an already
     * downloaded guide is opened after the disclaimer, and otherwise a PDF or regular guide
     * download is started and tracked.
     */
    @OnClick(R.id.btn_summary_download)
    public void onDownloadCarClick() {
        if(isDownloading) {
            cancelGuideDownload();
        } else if(mGuide.myGuide != null) { // open guide
            showDisclaimerPopupOnDownloadedGuides();
        }
        else if (mGuide.optional.hasPdf()) {
            downloadPDF();
            SL.get(TrackingManager.class).trackAppAction(new DownloadGuideAction());
        }
        else {
            startDownloadOpenOnlineGuide();
            SL.get(TrackingManager.class).trackAppAction(new DownloadGuideAction());
        }
    }

	@OnClick(R.id.btn_cancel_download)
    public void onCancelDownloadCarClick() {
        cancelGuideDownload();
    }
	
	/**
	 * Acts only while the guide is not in the user's guides. It restores the idle download label,
	 * tracks the cancel, asks DownloadService to cancel, and dispatches a request to remove the
	 * guide record, ignoring its result.
	 */
	public void cancelGuideDownload() {
		if(mGuide.myGuide == null)
        {
            LanguageManager languageManager = SL.get(LanguageManager.class);
            setDownloadRequestButton(mGuide, languageManager);

            SL.get(TrackingManager.class).trackAppAction(new CancelGuideAction());
            if (mGuide.optional.hasPdf()) {
                // When the fragment is detached getContext is null and no cancel intent is sent,
                // but the removal request below is still dispatched.
                if(getContext() != null)
                    getContext().startService(DownloadService.createIntentForCancelDownload(getContext(), mGuide.optionalWithGuide.languageCode, mGuide.optionalWithGuide.guideCode));
                new RemoveMyGuideRequest(mGuide.optionalWithGuide.languageCode, mGuide.optionalWithGuide.guideCode, SL.get(DataAccessProvider.class), new SimpleDataRequest.Listener<Void>() {
                    @Override
                    public void onResult(Void result) {
                    }
                }).dispatch();
            } else {
                // Non-PDF guides are keyed by guideCode, falling back to pdfUrl when guideCode is
                // null; the same fallback appears in updateDefaultPDFGuide and
                // openDownloadedGuide.
                String guideCode = mGuide.optionalWithGuide.guideCode != null ? mGuide.optionalWithGuide.guideCode : mGuide.optionalWithGuide.pdfUrl;
                if(getContext() != null)
                    getContext().startService(DownloadService.createIntentForCancelDownload(getContext(), mGuide.optionalWithGuide.languageCode, guideCode));
                new RemoveMyGuideRequest(mGuide.optionalWithGuide.languageCode, guideCode, SL.get(DataAccessProvider.class), new SimpleDataRequest.Listener<Void>() {
                    @Override
                    public void onResult(Void result) {
                    }
                }).dispatch();
            }
			// Clickable is re-enabled before cancel, so the button accepts a new tap once it is
			// reset.
			mDownloadBtnView.setClickable(true);
			mDownloadBtnView.cancel();
        }
	}

    /**
     * Shown before opening a downloaded guide. "Need more" opens the app description document,
     * confirm opens the guide, and cancel only dismisses the dialog.
     */
    private void showDisclaimerPopupOnDownloadedGuides() {
        new SimpleAlertDialog.Builder()
            .setTitleId("disclaimer.countrySpecific.dialogTitle")
            .setMessageId("disclaimer.countrySpecific.dialogMessage")
            .setCancellable(false)
            .addNeedMoreButton("disclaimer.countrySpecific.dialogNeedMoreInfo", new SimpleAlertDialog.OnActionListener() {
                @Override
                public void onAction(DialogFragment fragment) {
                    fragment.dismiss();
                    onOpenAppDescriptionDocument();
                }
            })
            .addOkButton("general.confirm", new SimpleAlertDialog.OnActionListener() {
                @Override
                public void onAction(DialogFragment fragment) {
                    fragment.dismiss();
                    openDownloadedGuide();
                }
            })
            .addCancelButton(new SimpleAlertDialog.OnActionListener() {
                @Override
                public void onAction(DialogFragment fragment) {
                    fragment.dismiss();
                }
            })
            .create()
            .show(getChildFragmentManager(), SimpleAlertDialog.TAG);
    }

	/**
	 * Runs once an activity is available. When online it may set this PDF as the default guide and
	 * then triggers the download; when offline it only shows the queued message and triggers
	 * nothing in this method.
	 */
	private void downloadPDF() {
		executeWithActivity(new ActivityRunnable() {
			@Override
			public void run(Activity activity) {
				if(hasOnlineConnection()) {
                    updateDefaultPDFGuide();
					mGuide.triggerPDFDownload(activity, true);
				}
				else
				{
					new SimpleAlertDialog.Builder()
						.setMessageId("general.noConnectionDownloadQueued")
						.addOkButton(new SimpleAlertDialog.OnActionListener() {
                            @Override
                            public void onAction(DialogFragment fragment) {
                                fragment.dismiss();
                            }
                        })
						.create()
						.show(getChildFragmentManager(), SimpleAlertDialog.TAG);
				}
			}
		});
	}

    private void startMyGuidesActivity()
    {
        Intent intent = MyGuidesActivity.createIntent(getContext());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Returns at once when requireOnlineConnection fails. Otherwise it opens the PDF viewer or the
     * guide home screen, and the browse action is tracked even though openPdf may still show the
     * offline dialog.
     */
    private void onBrowseOnlineClick()
    {
        if (!requireOnlineConnection()) return;

        if (mGuide.optional.hasPdf()) {
            openPdf();
        }
        else {
            executeWithActivity(new ActivityRunnable() {
                @Override
                public void run(Activity activity) {
                    Intent intent = GuideHomeActivity.createIntent(activity, mGuide.optionalWithGuide.languageCode, mGuide.optionalWithGuide.guideCode, true);
                    // CLEAR_TASK together with NEW_TASK makes the guide home screen the root of a
                    // fresh task; the current activity is finished too.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                }
            });
        }

        SL.get(TrackingManager.class).trackAppAction(new BrowseGuideOnlineAction());
    }

    /**
     * Builds a document id from a fixed prefix and the selected language with underscores replaced
     * by hyphens, e.g. "en_GB" becomes "en-GB".
     */
    public void onOpenAppDescriptionDocument() {
        String language = SL.get(UserPreferences.class).getSelectedLanguage().replace("_", "-");
        String documentID = "ID_76417beef7fc9578354ae3650205e00a" + "-" + "0bd9ce34f7fc9578354ae3651384f16d" + "-" + language;
        Intent intent = DocumentActivity.createIntentForDocumentId(getActivity(), documentID);
        startActivity(intent);
    }

    /**
     * The online button goes through the same disclaimer as opening a downloaded guide, but
     * confirm leads to onBrowseOnlineClick.
     */
    @OnClick(R.id.btn_summary_online)
    public void showDisclaimerPopup() {
        new SimpleAlertDialog.Builder()
                .setTitleId("disclaimer.countrySpecific.dialogTitle")
                .setMessageId("disclaimer.countrySpecific.dialogMessage")
                .setCancellable(false)
                .addNeedMoreButton("disclaimer.countrySpecific.dialogNeedMoreInfo", new SimpleAlertDialog.OnActionListener() {
                    @Override
                    public void onAction(DialogFragment fragment) {
                        fragment.dismiss();
                        onOpenAppDescriptionDocument();
                    }
                })
                .addOkButton("general.confirm", new SimpleAlertDialog.OnActionListener() {
                    @Override
                    public void onAction(DialogFragment fragment) {
                        fragment.dismiss();
                        onBrowseOnlineClick();
                    }
                })
                .addCancelButton(new SimpleAlertDialog.OnActionListener() {
                    @Override
                    public void onAction(DialogFragment fragment) {
                        fragment.dismiss();
                    }
                })
                .create()
                .show(getChildFragmentManager(), SimpleAlertDialog.TAG);
    }

    /**
     * Only the first guide becomes the default: the selected model is written only while no guide
     * has been selected yet.
     */
    private void updateDefaultGuide() {
        if(!SL.get(UserPreferences.class).hasSelectedGuide()) {
            Optional optionalWithGuide = mGuide.optionalWithGuide;
            SL.get(UserPreferences.class).setSelectedModel(optionalWithGuide.languageCode, optionalWithGuide.guideCode, true);
        }
    }

    /**
     * PDF variant of updateDefaultGuide: it reads mGuide.optional instead of optionalWithGuide and
     * falls back to pdfUrl when guideCode is null.
     */
    private void updateDefaultPDFGuide() {
        if(!SL.get(UserPreferences.class).hasSelectedGuide()) {
            Optional pdfOptional = mGuide.optional;
            SL.get(UserPreferences.class).setSelectedModel(pdfOptional.languageCode, pdfOptional.guideCode != null ? pdfOptional.guideCode : pdfOptional.pdfUrl, true);
        }
    }

	/**
	 * Connection is checked before scheduling and again when the runnable runs; only the second
	 * check can lead to the offline dialog.
	 */
	private void openPdf() {
        if (requireOnlineConnection()) {
            executeWithActivity(new ActivityRunnable() {
                @Override
                public void run(final Activity activity) {
                    if (hasOnlineConnection()) {
                        Intent intent = GuidePDFActivity.createIntentForPDFContent(activity, mGuide);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                    else {
                        new SimpleAlertDialog.Builder()
                                .setMessageId("general.noConnectionDownloadQueued")
                                .addOkButton(new SimpleAlertDialog.OnActionListener() {
                                    @Override
                                    public void onAction(DialogFragment fragment) {
                                        fragment.dismiss();
                                    }
                                })
                                .create()
                                .show(getChildFragmentManager(), SimpleAlertDialog.TAG);
                    }
                }
            });
        }
	}

    /**
     * Chooses the PDF viewer or the guide home screen from hasPdf, passes false where
     * onBrowseOnlineClick passes true, clears the task, and finishes the current activity in both
     * cases.
     */
    private void openDownloadedGuide() {
        executeWithActivity(new ActivityRunnable() {
            @Override
            public void run(Activity activity) {

                if (mGuide.optional.hasPdf())
                {
                    Intent intent = GuidePDFActivity.createIntentForPDFContent(activity,
                            mGuide.optionalWithGuide.languageCode,
                            false,
                            mGuide.optionalWithGuide.guideCode != null ? mGuide.optionalWithGuide.guideCode : mGuide.optionalWithGuide.pdfUrl,
                            mGuide.vehicle.title);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
                else
                {
                    Intent intent = GuideHomeActivity.createIntent(activity, mGuide.optionalWithGuide.languageCode,
                            mGuide.optionalWithGuide.guideCode != null ? mGuide.optionalWithGuide.guideCode : mGuide.optionalWithGuide.pdfUrl, false);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }

                activity.finish();
            }
        });
    }

	/**
	 * The download is triggered and the default guide updated whether or not a connection exists;
	 * the nested runnable only adds the queued message when offline.
	 */
	private void startDownloadOpenOnlineGuide() {
        executeWithActivity(new ActivityRunnable() {
            @Override
            public void run(Activity activity) {
                mGuide.triggerDownload(activity, true);
                updateDefaultGuide();
                executeWithActivity(new ActivityRunnable() {
                    @Override
                    public void run(Activity activity) {
                        if (!hasOnlineConnection()) {
                            new SimpleAlertDialog.Builder()
                                    .setMessageId("general.noConnectionDownloadQueued")
                                    .addOkButton(new SimpleAlertDialog.OnActionListener() {
                                        @Override
                                        public void onAction(DialogFragment fragment) {
                                            fragment.dismiss();
                                        }
                                    })
                                    .create()
                                    .show(getChildFragmentManager(), SimpleAlertDialog.TAG);
                        }
                    }
                });
            }
        });
	}

    /**
     * Tracking payload for browsing a guide online; like the two bundles below it is built from
     * mGuide, so it must only be created after setGuide. PDF guides add PDF details and other
     * guides add guide details.
     */
    private class BrowseGuideOnlineAction extends TrackingBundle
    {
        public BrowseGuideOnlineAction()
        {
            super("my_guide_web", SelectSummaryFragment.this.getContext());
            setAppInfo();
            if(mGuide.optional.hasPdf())
                setPDFGuideInformation(mGuide);
            else
                setGuideInformation(mGuide);
            autofigurePreviousAppState();
        }
    }

    /**
     * Tracking payload sent when a download is cancelled, filled the same way as the browse event.
     */
    private class CancelGuideAction extends TrackingBundle
    {
        public CancelGuideAction()
        {
            super("cancel_my_guide_download", SelectSummaryFragment.this.getContext());
            setAppInfo();
            if(mGuide.optional.hasPdf())
                setPDFGuideInformation(mGuide);
            else
                setGuideInformation(mGuide);
            autofigurePreviousAppState();
        }
    }

    /**
     * Tracking payload sent when a PDF or guide download starts.
     */
    private class DownloadGuideAction extends TrackingBundle
    {
        public DownloadGuideAction()
        {
            super("my_guide_download", SelectSummaryFragment.this.getContext());
            setAppInfo();
            if(mGuide.optional.hasPdf())
                setPDFGuideInformation(mGuide);
            else
                setGuideInformation(mGuide);
            autofigurePreviousAppState();
        }
    }
}
