/*
 * Sets the fragment's required list view from the inflated layout into its listView field when
 * constructed, and clears that field on unbind.
 */
package com.ixtatia.guide.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;

/**
 * Binds the list of BuildYearSelectFragment; item clicks are set in the fragment.
 */
public class BuildYearSelectFragment_ViewBinding implements Unbinder {
  private BuildYearSelectFragment target;

  public BuildYearSelectFragment_ViewBinding(BuildYearSelectFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    BuildYearSelectFragment target = this.target;
    // The target is nulled before the field is cleared, so unbind works once; a second call finds
    // null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
