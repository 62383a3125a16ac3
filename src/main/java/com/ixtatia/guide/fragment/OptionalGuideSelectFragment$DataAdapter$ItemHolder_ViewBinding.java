/*
 * Wires the three views of one list row into the row holder's fields and clears them again on
 * unbind, so the holder's fields are non-null only between construction and the one allowed unbind
 * call.
 */
package com.ixtatia.guide.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;

public class OptionalGuideSelectFragment$DataAdapter$ItemHolder_ViewBinding implements Unbinder {
  private OptionalGuideSelectFragment.DataAdapter.ItemHolder target;

  @UiThread
  public OptionalGuideSelectFragment$DataAdapter$ItemHolder_ViewBinding(
      OptionalGuideSelectFragment.DataAdapter.ItemHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has the wrong type, naming the quoted field in
    // the message; the separator is looked up as a plain View, so no type check applies to it.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_value, "field 'txtName'", TextView.class);
    target.arrowView = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrowView'", ImageView.class);
    target.separatorView = Utils.findRequiredView(source, R.id.VerticalSeparator, "field 'separatorView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OptionalGuideSelectFragment.DataAdapter.ItemHolder target = this.target;
    // A second unbind fails here instead of quietly clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.arrowView = null;
    target.separatorView = null;
  }
}
