/*
 * Binds the menu list fragment's RecyclerView into its field and nulls it again on unbind.
 */
package com.ixtatia.guide.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;

public class GuideMenuListFragment_ViewBinding implements Unbinder {
  private GuideMenuListFragment target;

  public GuideMenuListFragment_ViewBinding(GuideMenuListFragment target, View source) {
    this.target = target;

    // A required lookup, so binding fails at once if the layout lacks this id.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GuideMenuListFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
