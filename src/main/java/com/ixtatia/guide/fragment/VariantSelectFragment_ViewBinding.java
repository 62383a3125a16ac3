/*
 * Looks up the list view and progress bar by id and stores them in a VariantSelectFragment; unbind
 * nulls both fields again.
 */
package com.ixtatia.guide.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;
import com.ixtatia.guide.view.BDSProgressBar;

public class VariantSelectFragment_ViewBinding implements Unbinder {
  private VariantSelectFragment target;

  public VariantSelectFragment_ViewBinding(VariantSelectFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'mProgressBar'", BDSProgressBar.class);
  }

  @Override
  public void unbind() {
    VariantSelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind call throw.
    this.target = null;

    target.mListView = null;
    target.mProgressBar = null;
  }
}
