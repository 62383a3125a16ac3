/*
 * Binds LanguagesFragment's list view from a source view and forwards each list item click to the
 * fragment's onListItemClick with the clicked position. unbind clears the field and detaches the
 * listener, and works once only.
 */
package com.ixtatia.guide.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LanguagesFragment_ViewBinding implements Unbinder {
  private LanguagesFragment target;

  /**
   * Kept so that unbind can detach the click listener from the same view that was bound.
   */
  private View view2131230830;

  public LanguagesFragment_ViewBinding(final LanguagesFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, android.R.id.list, "field 'mListView' and method 'onListItemClick'");
    target.mListView = Utils.castView(view, android.R.id.list, "field 'mListView'", ListView.class);
    view2131230830 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is passed on; the adapter view, the clicked row view and the row id
        // are dropped.
        target.onListItemClick(p2);
      }
    });
  }

  @Override
  public void unbind() {
    LanguagesFragment target = this.target;
    // target is set to null on the first unbind, so a second call throws instead of clearing the
    // bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;

    ((AdapterView<?>) view2131230830).setOnItemClickListener(null);
    view2131230830 = null;
  }
}
