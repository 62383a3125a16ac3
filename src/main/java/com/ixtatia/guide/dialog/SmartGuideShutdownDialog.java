/*
 * Shows a non-cancelable alert with localized texts about the guide shutting down, and records in
 * UserPreferences which of its two buttons the user pressed. onCreateDialog inflates the layout,
 * binds the four views, and then initViewTexts fills in the texts and wires the buttons. Back
 * presses and outside touches are disabled, so the dialog closes only through the ok button or the
 * link button. createBundle packs four strings under the ARG_ keys, and newInstance sets them as
 * the fragment's arguments.
 */
package com.ixtatia.guide.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtatia.guide.R;
import com.ixtatia.guide.data.LanguageManager;
import com.ixtatia.guide.data.UserPreferences;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.view.ArrowButton;

public class SmartGuideShutdownDialog extends DialogFragment {

  public static final String TAG = SmartGuideShutdownDialog.class.toString();

  public static final String ARG_GUIDE_LANGUAGE_CODE = "guideLanguageCode";
  public static final String ARG_GUIDE_CODE = "guideCode";
  public static final String ARG_TITILE = "title";
  public static final String ARG_POPUP_CONTENT = "content";

  @BindView(R.id.title) public TextView mTitleLabel;
  @BindView(R.id.shutdown_content) public TextView mShutdownContent;
  @BindView(R.id.ok) public ArrowButton mOk;
  @BindView(R.id.gotolink) public ArrowButton mGotolink;

  public static SmartGuideShutdownDialog newInstance(Bundle args) {
    SmartGuideShutdownDialog fragment = new SmartGuideShutdownDialog();
    fragment.setArguments(args);
    return fragment;
  }

  public static Bundle createBundle(String guideLanguageCode, String guideCode, String title, String content) {
    Bundle args = new Bundle();
    args.putString(ARG_GUIDE_LANGUAGE_CODE, guideLanguageCode);
    args.putString(ARG_GUIDE_CODE, guideCode);
    args.putString(ARG_TITILE, title);
    args.putString(ARG_POPUP_CONTENT, content);
    return args;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    LayoutInflater inflater = getActivity().getLayoutInflater();

    View contentView = inflater.inflate(R.layout.dialog_smartguide_shutdown, null);
    builder.setView(contentView);
    // Binding must come before initViewTexts, which writes to the bound fields.
    ButterKnife.bind(this, contentView);
    initViewTexts();

    Dialog dialog = builder.create();

    if (dialog != null) {
      // With both flags off, neither a touch outside nor the back key closes the dialog; only the
      // two buttons call dismiss.
      dialog.setCanceledOnTouchOutside(false);
      dialog.setCancelable(false);
    }

    return dialog;
  }

  private void initViewTexts() {
    mTitleLabel.setText(getLocalization("intro.appsundowntitle"));
    mShutdownContent.setText(getLocalization("intro.appsundownmessage"));

    mOk.setText(getLocalization("general.ok"));
    mOk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Records that the shutdown message was acknowledged before the dialog is closed.
        SL.get(UserPreferences.class).setSmartSundownMessageShowed(true);

        dismiss();
      }
    });

    mGotolink.setText(getLocalization("general.goToLink"));
    // LinkMovementMethod makes the spans that Linkify adds below respond to taps; Linkify marks
    // the web addresses and phone numbers it finds in the localized message text.
    mShutdownContent.setMovementMethod(LinkMovementMethod.getInstance());
    mShutdownContent.setLinkTextColor(getResources().getColor(R.color.smart_orange));
    Linkify.addLinks(mShutdownContent, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);

    mGotolink.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Sets the link-clicked flag, then dismisses the dialog and opens the information page
        // with an ACTION_VIEW intent.
        SL.get(UserPreferences.class).setSmartSundownDialogOnLinkClicked(true);
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://guides.example/info"));
        dismiss();
        startActivity(browserIntent);
      }
    });
  }

  /**
   * Returns whatever LanguageManager's getUiLocalization gives for the key; each text in the
   * dialog is read this way.
   */
  private String getLocalization(String key) {
    LanguageManager lmgm = SL.get(LanguageManager.class);
    return lmgm.getUiLocalization(key);
  }

}
