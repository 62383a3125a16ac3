/*
 * Binds a GuideNativeDialog's web view and back button by id and routes back-button taps through a
 * debouncing listener to onBackClicked. unbind clears both fields and the listener, and throws if
 * the bindings were already cleared.
 */
package com.ixtatia.guide.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;
import com.ixtatia.guide.view.ArrowButton;
import com.ixtatia.guide.view.GuideContentWebView;

public class GuideNativeDialog_ViewBinding implements Unbinder {
  private GuideNativeDialog target;

  private View view2131230809;

  public GuideNativeDialog_ViewBinding(final GuideNativeDialog target, View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.content, "field 'mWebView'", GuideContentWebView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onBackClicked'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ArrowButton.class);
    view2131230809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // onBackClicked takes no parameter, so the tapped view is dropped.
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GuideNativeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mBack = null;

    // Detaching the listener drops its reference to the dialog.
    view2131230809.setOnClickListener(null);
    view2131230809 = null;
  }
}
