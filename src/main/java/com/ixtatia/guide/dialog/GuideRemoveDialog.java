package com.ixtatia.guide.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtatia.guide.R;
import com.ixtatia.guide.data.LanguageManager;
import com.ixtatia.guide.fragment.MyGuidesFragment;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.view.ArrowButton;

/**
 * Dialog for removing a guide.
 */
public class GuideRemoveDialog extends DialogFragment {

    public static final String TAG = GuideRemoveDialog.class.toString();

    /**
     * Argument keys shared by createBundle and onRemoveClicked.
     */
    private static final String ARG_GUIDE_LANGUAGE_CODE = "guideLanguageCode";
    private static final String ARG_GUIDE_CODE          = "guideCode";
    private static final String ARG_GUIDE_TITLE         = "guideTitle";
    private static final String ARG_GUIDE_SUBTITLE      = "guideSubtitle";

    /* ButterKnife mappings. Check layout for corresponding IDs. */
    @BindView(R.id.question)       public TextView mQuestionLabel;
    @BindView(R.id.news_title)     public TextView mTitleLabel;
    @BindView(R.id.subtitle)       public TextView mSubtitleLabel;
    @BindView(R.id.dialog_buttons) public ViewGroup mButtonsContainer;
    @BindView(R.id.cancel)         public ArrowButton mCancelButton;
    @BindView(R.id.delete)         public ArrowButton mDeleteButton;

    /**
     * Factory method of this dialog creating a new instance.
     *
     * @param args Arguments to pass (guide language code, guide code, title and subtitle expected).
     * @return     Instance of this dialog.
     */
    public static GuideRemoveDialog newInstance(final Bundle args) {
        // Data travels through arguments, so it is restored after the fragment is recreated.
        final GuideRemoveDialog fragment = new GuideRemoveDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates a bundle of arguments needed to initialize the dialog.
     *
     * @param guideLanguageCode Language code of the guide.
     * @param guideCode         Guide code of the guide.
     * @param title             Title of the guide.
     * @param subtitle          Subtitle of the guide.
     * @return                  Bundle containing all information needed for this dialog.
     */
    public static Bundle createBundle(
            final String guideLanguageCode,
            final String guideCode,
            final String title,
            final String subtitle) {
        final Bundle bundle = new Bundle();
        bundle.putString(ARG_GUIDE_LANGUAGE_CODE, guideLanguageCode);
        bundle.putString(ARG_GUIDE_CODE, guideCode);
        bundle.putString(ARG_GUIDE_TITLE, title);
        bundle.putString(ARG_GUIDE_SUBTITLE, subtitle);

        return bundle;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Null parent because the AlertDialog provides the container.
        final View rootView = getActivity().getLayoutInflater().inflate(
                R.layout.dialog_guide_remove, null);
        builder.setView(rootView);
        // Binding comes before initTexts, which writes to these views.
        ButterKnife.bind(this, rootView);

        initTexts();

        // Cancelling is blocked, so the user must choose Delete or Cancel.
        final AlertDialog alertDialog = builder.create();
        if (alertDialog != null) {
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
        }

        return alertDialog;
    }

    @OnClick(R.id.delete)
    public void onRemoveClicked(final View view) {
        // Missing arguments read as null and are passed to removeGuide as they are.
        final String languageCode = getArguments().getString(ARG_GUIDE_LANGUAGE_CODE);
        final String guideCode    = getArguments().getString(ARG_GUIDE_CODE);
        ((MyGuidesFragment)getParentFragment())
            .getViewModel().removeGuide(getActivity(), languageCode, guideCode);
        // Dismisses at once, without waiting for the removal to finish.
        dismiss();
    }

    @OnClick(R.id.cancel)
    public void onCancelClicked(final View view) {
        dismiss();
    }

    /**
     * Title and subtitle come from the arguments; missing values show as empty.
     */
    private void initTexts() {
        mQuestionLabel.setText(getLocalizedText("myGuides.deleteThisGuide"));
        mCancelButton.setText(getLocalizedText("general.cancel"));
        mDeleteButton.setText(getLocalizedText("general.delete"));

        mTitleLabel.setText(getArguments().getString(ARG_GUIDE_TITLE));
        mSubtitleLabel.setText(getArguments().getString(ARG_GUIDE_SUBTITLE));
    }

    private String getLocalizedText(final String key) {
        return SL.get(LanguageManager.class).getUiLocalization(key);
    }
}
