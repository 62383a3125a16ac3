/*
 * Fills the list view and no-results view fields of a BookmarksFragment from its layout, and
 * clears them on unbind. Both lookups are required, so a missing id fails at construction, and a
 * second unbind throws IllegalStateException.
 */
package com.ixtatia.guide.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;

public class BookmarksFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a repeated unbind is detected.
   */
  private BookmarksFragment target;

  public BookmarksFragment_ViewBinding(BookmarksFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.bookmarks, "field 'mListView'", DynamicListView.class);
    target.mNoResultsView = Utils.findRequiredView(source, R.id.no_results, "field 'mNoResultsView'");
  }

  @Override
  public void unbind() {
    BookmarksFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mNoResultsView = null;
  }
}
