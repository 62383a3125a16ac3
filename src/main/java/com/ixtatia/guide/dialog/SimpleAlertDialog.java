/*
 * Shows a title, a message and up to three buttons, using only settings read from the fragment
 * arguments that Builder fills. onCreateDialog picks one of two layouts from the default-layout
 * flag and binds the views. It then calls init, which resolves every string key through
 * LanguageManager and reads the parcelable listeners; a button is made visible only when its
 * listener is present. Button clicks and dismissal call the matching OnActionListener with this
 * fragment, and the click handlers never dismiss the dialog themselves. With the legal flag set,
 * the message becomes a link to a document screen.
 */
package com.ixtatia.guide.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtatia.guide.R;
import com.ixtatia.guide.activity.DocumentActivity;
import com.ixtatia.guide.data.LanguageManager;
import com.ixtatia.guide.data.UserPreferences;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.util.UiUtil;
import com.ixtatia.guide.view.ArrowButton;

/**
 * A simple title message dialog fragment with cancel ,need more and ok buttons
 *
 */

public class SimpleAlertDialog extends DialogFragment {

    /**
     * Unique identifier for {@link SimpleAlertDialog}
     */
    public static final String TAG = SimpleAlertDialog.class.toString();

    /*
     * Constants to create a bundle for dialogs
     */
    public static final String ARG_IS_DEFAULT_LAYOUT = "defaultKey";
    /**
     * Argument keys shared by Builder, which writes them, and init and onCreateDialog, which read
     * them.
     */
    public static final String ARG_LEGAL_UPDATE_DIALOG = "legalUpdateDialog";
    public static final String ARG_TITLE_STRING_ID = "dialogTitleId";
    public static final String ARG_MESSAGE_STRING_ID = "dialogMessageId";
    public static final String ARG_BUTTON_CANCEL_STRING_ID = "buttonCancelTextId";
    public static final String ARG_BUTTON_NEED_MORE_STRING_ID = "buttonNeedMoreTextId";
    public static final String ARG_BUTTON_OK_STRING_ID = "buttonOkTextId";
    public static final String ARG_BUTTON_CANCEL_LISTENER = "buttonCancelListener";
    public static final String ARG_BUTTON_NEED_MORE_LISTENER = "buttonNeedMoreListener";
    public static final String ARG_BUTTON_OK_LISTENER = "buttonOkListener";
    public static final String ARG_CANCELLABLE = "cancellable";
    public static final String ARG_ON_DISMISS_LISTENER = "onDismissListener";

    @BindView(R.id.news_title)
    public TextView mTitle;
    @BindView(R.id.message)
    public TextView mMessage;
    @BindView(R.id.cancel)
    public ArrowButton mCancel;
    @BindView(R.id.ok)
    public ArrowButton mOk;
    @BindView(R.id.needMoreInfo)
    public ArrowButton mNeedMoreInfo;
    @BindView(R.id.dialog_buttons)
    public ViewGroup mButtonsContainer;
    @BindView(R.id.button_separator1)
    public View mButtonSeparator1;
    @BindView(R.id.button_separator2)
    public View mButtonSeparator2;

    /**
     * Read from the arguments in init. A null listener leaves its button without a click action
     * and without the visibility change.
     */
    private OnActionListener mNeedMoreInfoListener;
    private OnActionListener mOkListener;
    private OnActionListener mCancelListener;
    private OnActionListener mOnDismissListener;

    /**
     * True selects the cancel/ok layout. Builder starts it as true and addNeedMoreButton sets it
     * to false.
     */
    private boolean defaultAlertDialog;

    /**
     * This method should be called from {@link Builder#create}
     */
    private static SimpleAlertDialog newInstance(Bundle dialogArguments) {
        // The arguments Bundle is the only carrier of configuration, so it is rebuilt from the
        // same keys whenever the fragment is recreated.
        SimpleAlertDialog fragment = new SimpleAlertDialog();
        fragment.setArguments(dialogArguments);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // getArguments is never null here because the only factory sets them, and Builder always
        // writes this key.
        defaultAlertDialog = getArguments().getBoolean(ARG_IS_DEFAULT_LAYOUT);
        if (defaultAlertDialog) {
            View view = inflater.inflate(R.layout.dialog_title_message_cancel_ok, null);
            builder.setView(view);
            ButterKnife.bind(this, view);
            // Every @BindView field is required, so both layouts must contain all eight ids,
            // including needMoreInfo in the default layout, or bind throws.
            mOk.setBackground(getResources().getDrawable(R.drawable.button_orange_round_background));
        } else {
            View view = inflater.inflate(R.layout.dialog_title_message_needmoreinfo, null);
            builder.setView(view);
            ButterKnife.bind(this, view);
        }
        // init must come after bind, because it writes to the bound views.
        init();
        if (defaultAlertDialog) {
            UiUtil.setSameWidthToViews(mButtonsContainer, mOk, mCancel);
        } else {
            // The need-more layout sizes three buttons to the same width; the default layout sizes
            // only OK and cancel.
            UiUtil.setSameWidthToViews(mButtonsContainer, mNeedMoreInfo, mOk, mCancel);
        }
        mNeedMoreInfo.setArrowVisibility(false);
        mOk.setArrowVisibility(false);
        mCancel.setArrowVisibility(false);
        Dialog dialog = builder.create();
        // Make sure that touch event and back button click do not trigger any action
        if (dialog != null) {
            // Touching outside the dialog never closes it. Whether the back button can cancel also
            // depends on the fragment-level setCancelable call in init.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
        return dialog;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // Runs for every dismissal, including one started from inside a button listener, and it
        // runs before the fragment's own dismiss handling.
        if (mOnDismissListener != null) {
            mOnDismissListener.onAction(this);
        }
        super.onDismiss(dialog);
    }

    @OnClick(R.id.cancel)
    public void onCancelButtonClicked() {
        // The dialog stays open after a click unless the listener dismisses the fragment it is
        // passed.
        if (mCancelListener != null) {
            mCancelListener.onAction(this);
        }
    }

    @OnClick(R.id.needMoreInfo)
    public void onNeedMoreButtonClicked() {
        if (mNeedMoreInfoListener != null) {
            mNeedMoreInfoListener.onAction(this);
        }
    }

    @OnClick(R.id.ok)
    public void onOkButtonClicked() {
        if (mOkListener != null) {
            mOkListener.onAction(this);
        }
    }

    private void init() {
        Bundle args = getArguments();

        // The argument values are localization keys, not display text; each is resolved here
        // through LanguageManager.
        mTitle.setText(getLocalizedText(args.getString(ARG_TITLE_STRING_ID)));

        // Defaults to false, so only dialogs built with setLegalDialog(true) get the linked
        // message.
        if (args.getBoolean(ARG_LEGAL_UPDATE_DIALOG, false)) {
            mMessage.setText(getFormattedMessage(getLocalizedText(args.getString(ARG_MESSAGE_STRING_ID))));
            // Without LinkMovementMethod, the ClickableSpan inside the message would not receive
            // taps.
            mMessage.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            mMessage.setText(getLocalizedText(args.getString(ARG_MESSAGE_STRING_ID)));
        }

        mCancelListener = args.getParcelable(ARG_BUTTON_CANCEL_LISTENER);
        if (mCancelListener != null) {
            mCancel.setVisibility(View.VISIBLE);
            mCancel.setText(getLocalizedText(args.getString(ARG_BUTTON_CANCEL_STRING_ID)));
        }

        // The need-more listener is ignored in the default layout even if it is present in the
        // arguments.
        if (!defaultAlertDialog) {
            mNeedMoreInfoListener = args.getParcelable(ARG_BUTTON_NEED_MORE_LISTENER);
            if (mNeedMoreInfoListener != null) {
                mNeedMoreInfo.setVisibility(View.VISIBLE);
                mNeedMoreInfo.setText(getLocalizedText(args.getString(ARG_BUTTON_NEED_MORE_STRING_ID)));
            }

        }

        mOkListener = args.getParcelable(ARG_BUTTON_OK_LISTENER);
        if (mOkListener != null) {
            mOk.setVisibility(View.VISIBLE);
            String okText = getLocalizedText(args.getString(ARG_BUTTON_OK_STRING_ID));
            // Labels shorter than four characters are padded with three spaces on each side; for
            // example "OK" (2 characters) becomes "   OK   " (8 characters).
            if (okText.length() < 4) {
                okText = String.format("   %s   ", okText);
            }
            mOk.setText(okText);
        }
        // Both separators appear only when the need-more layout has all three buttons. Cancel and
        // OK alone show only separator2. For example, need-more and OK without cancel shows no
        // separator.
        if (!defaultAlertDialog && (mCancelListener != null) && (mNeedMoreInfoListener != null) && (mOkListener != null)) {
            mButtonSeparator1.setVisibility(View.VISIBLE);
            mButtonSeparator2.setVisibility(View.VISIBLE);
        } else if ((mCancelListener != null) && ((mOkListener != null))) {
            mButtonSeparator2.setVisibility(View.VISIBLE);
        }
        mOnDismissListener = args.getParcelable(ARG_ON_DISMISS_LISTENER);

        // Defaults to false when Builder.setCancellable was never called.
        setCancelable(args.getBoolean(ARG_CANCELLABLE, false));
    }

    private String getLocalizedText(String uiLocalizationKey) {
        // The service-locator lookup happens on every call, so the current language is used each
        // time.
        return SL.get(LanguageManager.class).getUiLocalization(uiLocalizationKey);
    }

    private SpannableString getFormattedMessage(String localizedText) {
        // Expects the start marker "1#" before the end marker "2#". For "Read 1#terms2# now" the
        // indices are 5 and 12.
        int startIndex = localizedText.indexOf("1#");
        int endIndex = localizedText.indexOf("2#");

        // All occurrences of both markers are removed, so the text between them shifts left by two
        // characters.
        localizedText = localizedText.replace("1#", "");
        localizedText = localizedText.replace("2#", "");
        // The document ID ends with the selected language, with underscores turned into hyphens;
        // for example "en_US" becomes "en-US".
        final String documentId = "ID_3d4f35c5f801c38f354ae36516b2398e-91d50094f801c38f354ae36571666dfc-" + SL.get(UserPreferences.class).getSelectedLanguage().replace("_", "-");

        SpannableString ss = new SpannableString(localizedText);
        ClickableSpan cs = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Tapping the linked text opens DocumentActivity for that document ID from this
                // dialog's activity.
                startActivity(DocumentActivity.createIntentForDocumentId(SimpleAlertDialog.this.getActivity(), documentId));
            }
        };
        // The span runs from 5 to 10 in the example, which covers "terms" in "Read terms now". If
        // either marker is missing, the cleaned text is shown without a link.
        if (startIndex > -1 && endIndex > -1) {
            // the end marker index moves back by the length of the removed start marker
            ss.setSpan(cs, startIndex, endIndex - 2, 0);
        }

        return ss;
    }

    /**
     * Generic listener class for actions within {@link SimpleAlertDialog}.
     */
    public abstract static class OnActionListener implements Parcelable {

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            /* We don't have values to write here */
        }

        /**
         * Receives the dialog fragment so the listener can dismiss it or read its state.
         */
        abstract public void onAction(DialogFragment dialog);
    }

    /*
     * Helper class to create non default SimpleAlertDialog instances
     */
    public static class Builder {

        /**
         * Collects all dialog arguments; create hands this Bundle to the new fragment.
         */
        private Bundle bundle;

        /**
         * The defaults mean an empty Builder gives a default-layout dialog with "general.error" as
         * both title and message, and with no buttons visible, because no listeners are set.
         */
        public Builder() {
            bundle = new Bundle();
            /* Initialize with dialog default values */
            bundle.putString(ARG_TITLE_STRING_ID, "general.error");
            bundle.putString(ARG_MESSAGE_STRING_ID, "general.error");
            bundle.putString(ARG_BUTTON_CANCEL_STRING_ID, "general.cancel");
            bundle.putString(ARG_BUTTON_NEED_MORE_STRING_ID, "disclaimer.countrySpecific.dialogNeedMoreInfo");
            bundle.putString(ARG_BUTTON_OK_STRING_ID, "general.ok");
            bundle.putBoolean(ARG_IS_DEFAULT_LAYOUT, true);
        }

        public Builder setTitleId(String titleId) {
            bundle.putString(ARG_TITLE_STRING_ID, titleId);
            return this;
        }

        public Builder setMessageId(String messageId) {
            bundle.putString(ARG_MESSAGE_STRING_ID, messageId);
            return this;
        }

        public Builder setLegalDialog(boolean isLegal) {
            bundle.putBoolean(ARG_LEGAL_UPDATE_DIALOG, isLegal);
            return this;
        }

        public Builder addCancelButton(String textId, OnActionListener listener) {
            bundle.putString(ARG_BUTTON_CANCEL_STRING_ID, textId);
            bundle.putParcelable(ARG_BUTTON_CANCEL_LISTENER, listener);
            return this;
        }

        /**
         * Keeps the default "general.cancel" label key.
         */
        public Builder addCancelButton(OnActionListener listener) {
            bundle.putParcelable(ARG_BUTTON_CANCEL_LISTENER, listener);
            return this;
        }

        public Builder addNeedMoreButton(String textId, OnActionListener listener) {
            // Adding a need-more button is the only way to switch to the three-button layout.
            bundle.putBoolean(ARG_IS_DEFAULT_LAYOUT, false);
            bundle.putString(ARG_BUTTON_NEED_MORE_STRING_ID, textId);
            bundle.putParcelable(ARG_BUTTON_NEED_MORE_LISTENER, listener);
            return this;
        }

        public Builder addOkButton(String textId, OnActionListener listener) {
            bundle.putString(ARG_BUTTON_OK_STRING_ID, textId);
            bundle.putParcelable(ARG_BUTTON_OK_LISTENER, listener);
            return this;
        }

        /**
         * Keeps the default "general.ok" label key.
         */
        public Builder addOkButton(OnActionListener listener) {
            bundle.putParcelable(ARG_BUTTON_OK_LISTENER, listener);
            return this;
        }

        public Builder addOnDismissListener(OnActionListener listener) {
            bundle.putParcelable(ARG_ON_DISMISS_LISTENER, listener);
            return this;
        }

        public Builder setCancellable(boolean isCancellable) {
            bundle.putBoolean(ARG_CANCELLABLE, isCancellable);
            return this;
        }

        /**
         * Writes any key into the same Bundle, so passing one of the ARG_ keys overwrites that
         * setting.
         */
        public Builder addStringArgument(String key, String value) {
            bundle.putString(key, value);
            return this;
        }

        public SimpleAlertDialog create() {
            // Each call makes a new fragment from the same Builder Bundle.
            return SimpleAlertDialog.newInstance(bundle);
        }
    }
}
