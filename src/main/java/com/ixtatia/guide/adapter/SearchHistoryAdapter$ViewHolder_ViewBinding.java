/*
 * Wires a SearchHistoryAdapter.ViewHolder to its item view. The constructor finds the text view
 * and the delete view in the source view and stores the text view on the holder. It also routes
 * debounced clicks on the delete view to the holder's onClickSearchDelete, and unbind undoes all
 * of this.
 */
package com.ixtatia.guide.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;

public class SearchHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchHistoryAdapter.ViewHolder target;

  private View searchDeleteView;

  public SearchHistoryAdapter$ViewHolder_ViewBinding(final SearchHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.textView = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'textView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_delete, "method 'onClickSearchDelete'");
    searchDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearchDelete();
      }
    });
  }

  @Override
  public void unbind() {
    SearchHistoryAdapter.ViewHolder target = this.target;
    // Because target is set to null right after this check, a second unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;

    // Removing the listener drops the reference to the holder that the anonymous click handler
    // keeps.
    searchDeleteView.setOnClickListener(null);
    searchDeleteView = null;
  }
}
