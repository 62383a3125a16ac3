/*
 * Binds the three views of one build-year list row into the fields of an ItemHolder, looking each
 * one up by resource id in the row's view, and clears those fields again in unbind.
 */
package com.ixtatia.guide.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;

public class BuildYearSelectFragment$GenerationsAdapter$ItemHolder_ViewBinding implements Unbinder {
  private BuildYearSelectFragment.GenerationsAdapter.ItemHolder target;

  public BuildYearSelectFragment$GenerationsAdapter$ItemHolder_ViewBinding(
      BuildYearSelectFragment.GenerationsAdapter.ItemHolder target, View source) {
    this.target = target;

    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_value, "field 'txtName'", TextView.class);
    target.arrowView = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrowView'", ImageView.class);
    target.separatorView = Utils.findRequiredView(source, R.id.VerticalSeparator, "field 'separatorView'");
  }

  @Override
  public void unbind() {
    BuildYearSelectFragment.GenerationsAdapter.ItemHolder target = this.target;
    // Clearing the target before the fields makes unbind a one-time call: a second call finds null
    // and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.arrowView = null;
    target.separatorView = null;
  }
}
