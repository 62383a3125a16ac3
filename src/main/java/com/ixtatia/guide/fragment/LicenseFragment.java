/*
 * Shows the license document in a web view inside a scroll view, with accept and deny buttons
 * shown to users who have not yet accepted it. After setModelView registers this fragment,
 * setDocumentAndItems loads the received document into the web view. The view model holds the
 * scroll progression and whether the buttons are enabled; onStop saves the progression and
 * onCreateView restores both, so a recreated view keeps them. The buttons only act after
 * onScrollChanged sees the scroll view reach its exact bottom. Accepting stores the choice in
 * UserPreferences and starts the intent from the arguments in a cleared task, finishing the
 * current activity.
 */
package com.ixtatia.guide.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixtatia.guide.ProjectBaseFragment;
import com.ixtatia.guide.R;
import com.ixtatia.guide.activity.DocumentActivity;
import com.ixtatia.guide.data.UserPreferences;
import com.ixtatia.guide.data.model.local.Document;
import com.ixtatia.guide.data.model.local.DocumentItem;
import com.ixtatia.guide.dialog.SimpleAlertDialog;
import com.ixtatia.guide.util.BottomListenedScrollView;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.util.ScrollViewListener;
import com.ixtatia.guide.util.UiUtil;
import com.ixtatia.guide.view.DocumentWebView;
import com.ixtatia.guide.view.LocalizableButton;
import com.ixtatia.guide.viewmodel.DocumentModel;
import com.ixtatia.guide.viewmodel.IDocumentView;

import java.util.List;

public class LicenseFragment extends ProjectBaseFragment<IDocumentView, DocumentModel> implements IDocumentView, DocumentWebView.Listener, ScrollViewListener {
    /**
     * Argument key for the Intent to start after acceptance; createBundle writes it and
     * startTargetActivity reads it back.
     */
    public static final String ARG_TARGET_ACTIVITY_INTENT = "targetActivityIntent";

    private Unbinder mUnbinder;
    @BindView(R.id.license_view) DocumentWebView mLicenseView;
    @BindView(R.id.buttons) View mButtonStrip;
    @BindView(R.id.accept_button) LocalizableButton mAcceptButton;
    @BindView(R.id.deny_button) LocalizableButton mDenyButton;
    @BindView(R.id.scroll_view) protected BottomListenedScrollView mScrollView;

    /**
     * Pass a Bundle from createBundle, because startTargetActivity reads the target intent under
     * ARG_TARGET_ACTIVITY_INTENT.
     */
    public static LicenseFragment newInstance(Bundle args) {
        final LicenseFragment fragment = new LicenseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static Bundle createBundle(final Intent intent) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_TARGET_ACTIVITY_INTENT, intent);
        return bundle;
    }

    @Override
    public String getDocumentId() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_license, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        // The button strip is made visible only while the license has not been accepted, so
        // returning users see the document without the buttons.
        if (!SL.get(UserPreferences.class).didAcceptLicense()) {
            displayButtons();
        }

        mLicenseView.setListener(this);

        // Gives the deny and accept buttons equal widths inside the strip.
        UiUtil.setSameWidthToViews((ViewGroup) mButtonStrip, mButtonStrip.findViewById(R.id.deny_button), mButtonStrip.findViewById(R.id.accept_button));

        mScrollView.setScrollViewListener(this);
        mLicenseView.setScrollOverrideView(mScrollView);
        mLicenseView.getSettings().setAllowFileAccess(true);
        mLicenseView.getSettings().setJavaScriptEnabled(true);

        // Runs before setModelView, so the saved scroll position and button state come from the
        // view model that outlived the previous view.
        loadScrollState();

        setModelView(this);

        return view;

    }

    @Override
    public void onDestroyView() {
        mUnbinder.unbind();
        super.onDestroyView();
    }

    private void loadScrollState() {
        float scrollProgess;
        scrollProgess = getViewModel().getScrollProgression();

        // A value of 0 is treated as nothing saved, so no scroll is made. saveScrollState also
        // never stores 0, so a view scrolled back to the top keeps the earlier nonzero value.
        if(scrollProgess > 0) {
            mLicenseView.scrollTo(scrollProgess);
        }

        // The flag is set by onScrollChanged once the bottom was reached; here only the enabled
        // styling is reapplied.
        if(getViewModel().ismEnableButtons()){
            enableButtons();
        }
    }

    /**
     * Only restyles the buttons. The click handlers check the view model flag, not this styling,
     * to decide whether to act.
     */
    private void enableButtons(){
        mAcceptButton.setBackground(getResources().getDrawable(R.drawable.button_orange_round_background));
        mDenyButton.setBackground(getResources().getDrawable(R.drawable.button_orange_round_background));
        mAcceptButton.setTextColor(Color.BLACK);
        mDenyButton.setTextColor(Color.BLACK);
    }

    @Override
    public void onStop() {
        saveScrollState();
        super.onStop();
    }

    /**
     * For example, a progression of 0.4 is stored, while 0 leaves the previously stored value in
     * place.
     */
    private void saveScrollState() {
        float scrollProgess = mLicenseView.calculateScrollProgression();
        if(scrollProgess > 0) {
            getViewModel().setScrollProgression(scrollProgess);
        }
    }

    private void checkAcceptedNewLegalUpdateDialog() {
        // Show the legal update dialog until it has been accepted
        final UserPreferences userPreferences = SL.get(UserPreferences.class);
        if (!userPreferences.hasAcceptedLegalUpdate()) {
            final SimpleAlertDialog dialog = new SimpleAlertDialog.Builder()
                    .setTitleId("intro.featureTitle")
                    .setMessageId("intro.featureMessage")
                    .setLegalDialog(true)
                    .setCancellable(false)
                    .addOkButton("general.ok", new SimpleAlertDialog.OnActionListener() {
                        @Override
                        public void onAction(DialogFragment fragment) {
                            fragment.dismiss();
                            SL.get(UserPreferences.class).acceptLegalUpdate();
                        }
                    })
                    .create();
            final FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(dialog, "LegalDialog");
            transaction.commitAllowingStateLoss();
        }
    }


    @Override
    public String getLanguageCode() {
        return SL.get(UserPreferences.class).getSelectedLanguage();
    }

    @Override
    public Integer getDocumentType() {
        return 3;
    }

    @Override
    public void setDocumentAndItems(Document document, List<DocumentItem> items) {
        // The item list is ignored; only the document itself is rendered.
        mLicenseView.loadDocument(document);
    }

    @Override
    public Class<DocumentModel> getViewModelClass() {
        return DocumentModel.class;
    }

    @OnClick(R.id.deny_button)
    public void onDenyClicked() {
        // Before the bottom has been reached, a deny tap does nothing. Afterwards it only shows a
        // dialog that closes on OK, so the user stays on the license screen.
        if(getViewModel().ismEnableButtons()){
            new SimpleAlertDialog.Builder()
                    .setTitleId("intro.denyDialogTitle")
                    .setMessageId("intro.denyDialogMessage")
                    .addOkButton(new SimpleAlertDialog.OnActionListener() {
                @Override
                public void onAction(DialogFragment fragment) {
                    fragment.dismiss();
                }
            }).create().show(getChildFragmentManager(), SimpleAlertDialog.TAG);
        }
    }

    @OnClick(R.id.accept_button)
    public void onAcceptClicked() {
        if(getViewModel().ismEnableButtons()){
            // Acceptance is recorded before the target activity starts, so onCreateView no longer
            // shows the buttons on later visits.
            SL.get(UserPreferences.class).setAcceptedLicense();
            executeWithActivity(new ProjectBaseFragment.ActivityRunnable() {
                @Override
                public void run(final Activity activity) {
                    startTargetActivity(activity);
                }
            });
        }
    }

    /**
     * Polls every 50 ms until the license view has a nonzero height; if the view is never laid out
     * the polling keeps going until the view is destroyed.
     */
    private void displayButtons() {
        // The Handler is tied to the looper of the thread that calls displayButtons, here the main
        // thread from onCreateView, so each poll runs on that thread.
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Wait until the license view has been laid out before showing the buttons
                if (mLicenseView != null && mLicenseView.getHeight() != 0) {
                    mButtonStrip.setVisibility(View.VISIBLE);
                } else if (mLicenseView != null) {
                    // After onDestroyView the unbinder sets mLicenseView to null, which makes both
                    // branches false and ends the polling.
                    handler.postDelayed(this, 50);
                }
            }
        });
    }

    private void startTargetActivity(final Activity activity) {
        final Intent targetIntent = getArguments().getParcelable(ARG_TARGET_ACTIVITY_INTENT);
        // Clearing the task makes the target the only activity left, so Back cannot return to the
        // license screen; the task is cleared only together with the new-task flag.
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(targetIntent);
        // Finishing the current activity as well means no license screen remains behind the
        // started target.
        activity.finish();
    }

    @Override
    public void onOpenDocument(String id) {
        // Documents opened from inside the license are shown in a separate DocumentActivity by
        // their id.
        startActivity(DocumentActivity.createIntentForDocumentId(getActivity(), id));
    }

    @Override
    public void onScrollChanged(final BottomListenedScrollView scrollView, final int x, final int y, final int oldX, final int oldY) {
        // The last child is the scrolled content. diff is how far its bottom lies below the
        // visible bottom edge (height + scrollY). For example, a child bottom of 2000, a height of
        // 800 and a scrollY of 1200 give a diff of 0, while a scrollY of 1199 gives 1.
        View view = (View) scrollView.getChildAt(scrollView.getChildCount() - 1);

        int diff = (view.getBottom() - (scrollView.getHeight() + scrollView
                .getScrollY()));

        // Only an exact 0 counts; any positive diff means content is still below the visible area.
        if (diff == 0) {
            // The flag is stored in the view model so that loadScrollState can restore it, and
            // nothing here resets it to false.
            getViewModel().setmEnableButtons(true);
            enableButtons();
        }
    }
}
