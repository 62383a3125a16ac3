/*
 * Wires a SearchResultAdapter.ViewHolder to its item view by storing the text, arrow and divider
 * views found in the source view, and nulls them again on unbind. The arrow lookup is optional, so
 * arrowView stays null in a layout without that view. Calling unbind a second time throws.
 */
package com.ixtatia.guide.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;

public class SearchResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchResultAdapter.ViewHolder target;

  public SearchResultAdapter$ViewHolder_ViewBinding(SearchResultAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'textView'", TextView.class);
    target.arrowView = Utils.findOptionalViewAsType(source, R.id.arrow, "field 'arrowView'", ImageView.class);
    target.dividerView = Utils.findRequiredView(source, R.id.divider, "field 'dividerView'");
  }

  @Override
  public void unbind() {
    SearchResultAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.arrowView = null;
    target.dividerView = null;
  }
}
