/*
 * Binds the tiles fragment's RecyclerView into its field and nulls it again on unbind.
 */
package com.ixtatia.guide.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;

public class GuideMenuTilesFragment_ViewBinding implements Unbinder {
  private GuideMenuTilesFragment target;

  public GuideMenuTilesFragment_ViewBinding(GuideMenuTilesFragment target, View source) {
    this.target = target;

    // A required lookup, so a layout without this id makes binding fail at once.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GuideMenuTilesFragment target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
