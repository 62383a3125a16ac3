/*
 * Looks up the fragment's list and grid views by id in the inflated view and assigns them to its
 * fields, then clears those fields on unbind. findRequiredViewAsType throws when a view is missing
 * or is of another type.
 */
package com.ixtatia.guide.fragment;

import android.view.View;
import android.widget.GridLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;

public class HighlightsCategoryFragment_ViewBinding implements Unbinder {
  private HighlightsCategoryFragment target;

  public HighlightsCategoryFragment_ViewBinding(HighlightsCategoryFragment target, View source) {
    this.target = target;

    target.mStaggeredGridView = Utils.findRequiredViewAsType(source, R.id.highlights_list, "field 'mStaggeredGridView'", RecyclerView.class);
    target.mFixedGridView = Utils.findRequiredViewAsType(source, R.id.highlights_grid, "field 'mFixedGridView'", GridLayout.class);
  }

  @Override
  public void unbind() {
    HighlightsCategoryFragment target = this.target;
    // A second unbind throws; clearing target first means each binding can release its fragment
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStaggeredGridView = null;
    target.mFixedGridView = null;
  }
}
