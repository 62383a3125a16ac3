/*
 * Binds the views of a SimpleAlertDialog's layout to the dialog's fields and sends clicks on its
 * cancel, ok and need-more-info buttons to the dialog's handler methods. The constructor looks up
 * each required view in the source view and casts it to the field's type. It also keeps the three
 * clickable views, so that unbind can detach their listeners later. unbind clears the target's
 * fields and those listeners, and may run only once; a second call throws IllegalStateException.
 */
package com.ixtatia.guide.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;
import com.ixtatia.guide.view.ArrowButton;

public class SimpleAlertDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private SimpleAlertDialog target;

  /**
   * Kept only so unbind can remove the click listener from the cancel view; the next two fields do
   * the same for the ok and needMoreInfo views.
   */
  private View view2131755139;

  private View view2131755143;

  private View view2131755144;

  public SimpleAlertDialog_ViewBinding(SimpleAlertDialog target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'mTitle'", TextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
    target.mButtonsContainer = Utils.findRequiredViewAsType(source, R.id.dialog_buttons, "field 'mButtonsContainer'", ViewGroup.class);
    // The view is looked up once, then both cast into mCancel and given the click listener, so the
    // field and the listener refer to the same object.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onCancelButtonClicked'");
    target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", ArrowButton.class);
    view2131755139 = view;
    // A DebouncingOnClickListener filters out rapid repeated clicks, so a quick double tap does
    // not call onCancelButtonClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelButtonClicked();
      }
    });
    target.mButtonSeparator1 = Utils.findRequiredView(source, R.id.button_separator1, "field 'mButtonSeparator1'");
    target.mButtonSeparator2 = Utils.findRequiredView(source, R.id.button_separator2, "field 'mButtonSeparator2'");
    view = Utils.findRequiredView(source, R.id.ok, "field 'mOk' and method 'onOkButtonClicked'");
    target.mOk = Utils.castView(view, R.id.ok, "field 'mOk'", ArrowButton.class);
    view2131755143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.needMoreInfo, "field 'mNeedMoreInfo' and method 'onNeedMoreButtonClicked'");
    target.mNeedMoreInfo = Utils.castView(view, R.id.needMoreInfo, "field 'mNeedMoreInfo'", ArrowButton.class);
    view2131755144 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNeedMoreButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SimpleAlertDialog target = this.target;
    // Fails fast on a second unbind instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mMessage = null;
    target.mButtonsContainer = null;
    target.mCancel = null;
    target.mButtonSeparator1 = null;
    target.mButtonSeparator2 = null;
    target.mOk = null;
    target.mNeedMoreInfo = null;

    // Removing the listeners drops the references that the anonymous listeners hold to the dialog.
    view2131755139.setOnClickListener(null);
    view2131755139 = null;
    view2131755143.setOnClickListener(null);
    view2131755143 = null;
    view2131755144.setOnClickListener(null);
    view2131755144 = null;
  }
}
