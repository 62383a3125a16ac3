/*
 * Wires LicenseFragment's scroll view, license web view, button strip and both buttons from a
 * source view. Clicks on accept and deny are routed to onAcceptClicked and onDenyClicked. The two
 * button views are kept so that unbind can remove their listeners after clearing the fragment's
 * fields; unbind works once and throws on a second call.
 */
package com.ixtatia.guide.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;
import com.ixtatia.guide.util.BottomListenedScrollView;
import com.ixtatia.guide.view.DocumentWebView;
import com.ixtatia.guide.view.LocalizableButton;

public class LicenseFragment_ViewBinding implements Unbinder {
  private LicenseFragment target;

  private View view2131230736;

  private View view2131230910;

  public LicenseFragment_ViewBinding(final LicenseFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is absent or the view has the wrong type, so an
    // incomplete layout fails at bind time rather than on first use.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", BottomListenedScrollView.class);
    target.mLicenseView = Utils.findRequiredViewAsType(source, R.id.license_view, "field 'mLicenseView'", DocumentWebView.class);
    target.mButtonStrip = Utils.findRequiredView(source, R.id.buttons, "field 'mButtonStrip'");
    view = Utils.findRequiredView(source, R.id.accept_button, "field 'mAcceptButton' and method 'onAcceptClicked'");
    target.mAcceptButton = Utils.castView(view, R.id.accept_button, "field 'mAcceptButton'", LocalizableButton.class);
    view2131230736 = view;
    // A DebouncingOnClickListener ignores clicks that arrive before it re-enables itself, so a
    // quick double tap calls onAcceptClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.deny_button, "field 'mDenyButton' and method 'onDenyClicked'");
    target.mDenyButton = Utils.castView(view, R.id.deny_button, "field 'mDenyButton'", LocalizableButton.class);
    view2131230910 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDenyClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LicenseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.mLicenseView = null;
    target.mButtonStrip = null;
    target.mAcceptButton = null;
    target.mDenyButton = null;

    // Listeners are removed from the kept views because the fragment's fields were already set to
    // null above.
    view2131230736.setOnClickListener(null);
    view2131230736 = null;
    view2131230910.setOnClickListener(null);
    view2131230910 = null;
  }
}
