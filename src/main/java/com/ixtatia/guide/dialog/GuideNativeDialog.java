package com.ixtatia.guide.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtatia.guide.GuideBaseFragment;
import com.ixtatia.guide.R;
import com.ixtatia.guide.data.LanguageManager;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.view.ArrowButton;
import com.ixtatia.guide.view.GuideContentWebView;

/**
 * Dialog for showing native guide entries.
 */
public class GuideNativeDialog extends DialogFragment {

    /**
     * Class name used as the fragment-manager tag.
     */
    public static final String TAG = GuideNativeDialog.class.toString();

    private static final String ARG_GUIDE_LANGUAGE_CODE = "guideLanguageCode";
    private static final String ARG_GUIDE_CODE          = "guideCode";
    private static final String ARG_GUIDE_IS_ONLINE     = "guideIsOnline";
    /**
     * The title key is never written by createBundle, so getTitle returns null.
     */
    private static final String ARG_TITLE               = "title";
    private static final String ARG_CONTENT             = "content";

    /* ButterKnife mappings. Check layout for corresponding IDs. */
    @BindView(R.id.back)    public ArrowButton mBack;
    @BindView(R.id.content) public GuideContentWebView mWebView;

    /**
     * Creates a new instance of this dialog with specified arguments.
     *
     * @param args Arguments to pass.
     * @return     Instance of this dialog.
     */
    public static GuideNativeDialog newInstance(final Bundle args) {
        final GuideNativeDialog dialog = new GuideNativeDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Creates a bundle of arguments needed to initialize the dialog.
     *
     * @param guideLanguageCode Language code of the guide.
     * @param guideCode         Code of the corresponding guide.
     * @param isOnlineGuide     Indicates whether the guide is online (or cache).
     * @param title             Title of the entry.
     * @param content           Content of the entry (html).
     * @return                  Bundle containing all necessary arguments.
     */
    public static Bundle createBundle(
            final String guideLanguageCode,
            final String guideCode,
            final boolean isOnlineGuide,
            final String title,
            final String content) {
        // The content HTML is held in the arguments bundle, so very large content adds to the size
        // of the saved state.
        final Bundle bundle = new Bundle();
        bundle.putString(ARG_GUIDE_LANGUAGE_CODE, guideLanguageCode);
        bundle.putString(ARG_GUIDE_CODE, guideCode);
        bundle.putBoolean(ARG_GUIDE_IS_ONLINE, isOnlineGuide);
        bundle.putString(ARG_CONTENT, content);
        return bundle;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Uses the appcompat AlertDialog, unlike the other dialogs here.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        final View rootView = getActivity().getLayoutInflater().inflate(
                R.layout.dialog_guide_native_dialog, null);
        builder.setView(rootView);
        ButterKnife.bind(this, rootView);

        // Close button setup
        mBack.setText(SL.get(LanguageManager.class).getUiLocalization("general.back"));

        // Content view setup
        mWebView.load(getGuideLanguageCode(), getGuideCode(), isOnlineGuide(), getContent());
        // The parent must be a GuideBaseFragment, or the cast throws. Link handling is delegated
        // to that parent.
        mWebView.setListener(new GuideContentWebView.GuideBaseFragmentListener(
                (GuideBaseFragment) getParentFragment(),
                mWebView));

        // The dialog cannot be cancelled, so only the back button closes it.
        final AlertDialog alertDialog = builder.create();
        if (alertDialog != null) {
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
        }
        return alertDialog;
    }

    private String getTitle() {
        return getArguments().getString(ARG_TITLE);
    }

    private String getContent() {
        return getArguments().getString(ARG_CONTENT);
    }

    private String getGuideLanguageCode() {
        return getArguments().getString(ARG_GUIDE_LANGUAGE_CODE);
    }

    private String getGuideCode() {
        return getArguments().getString(ARG_GUIDE_CODE);
    }

    /**
     * Defaults to false when the argument is absent.
     */
    private boolean isOnlineGuide() {
        return getArguments().getBoolean(ARG_GUIDE_IS_ONLINE);
    }

    @OnClick(R.id.back)
    public void onBackClicked() {
        dismiss();
    }
}
