/*
 * Connects an ItemHolder's fields to views found inside a row view and clears them again on
 * unbind. The constructor resolves three views by id, and unbind may run only once per binding.
 */
package com.ixtatia.guide.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;

public class HistorizationVariantsAdapter$ItemHolder_ViewBinding implements Unbinder {
  private HistorizationVariantsAdapter.ItemHolder target;

  public HistorizationVariantsAdapter$ItemHolder_ViewBinding(HistorizationVariantsAdapter.ItemHolder target,
      View source) {
    this.target = target;

    // This lookup is optional, so a row layout without txt_value leaves txtName null; getView in
    // the adapter checks for that before setting text.
    target.txtName = Utils.findOptionalViewAsType(source, R.id.txt_value, "field 'txtName'", TextView.class);
    // Required lookups throw when the id is absent, so every row layout must contain both arrow
    // and VerticalSeparator.
    target.arrowView = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrowView'", ImageView.class);
    target.separatorView = Utils.findRequiredView(source, R.id.VerticalSeparator, "field 'separatorView'");
  }

  @Override
  public void unbind() {
    HistorizationVariantsAdapter.ItemHolder target = this.target;
    // The first unbind sets target to null, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.arrowView = null;
    target.separatorView = null;
  }
}
