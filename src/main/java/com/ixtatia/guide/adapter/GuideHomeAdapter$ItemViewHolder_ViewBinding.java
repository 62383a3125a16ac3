/*
 * Fills a GuideHomeAdapter.ItemViewHolder with the topic text, icon and arrow views of an item
 * row, and clears them on unbind, which may run only once. Only the topic text is required; the
 * icon and arrow are looked up as optional.
 */
package com.ixtatia.guide.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;

public class GuideHomeAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private GuideHomeAdapter.ItemViewHolder target;

  public GuideHomeAdapter$ItemViewHolder_ViewBinding(GuideHomeAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.mDocumentItemView = Utils.findRequiredViewAsType(source, R.id.txt_document_topic, "field 'mDocumentItemView'", TextView.class);
    // If the layout lacks these ids, the fields are set to null instead of failing.
    target.mIconItemView = Utils.findOptionalViewAsType(source, R.id.icon, "field 'mIconItemView'", ImageView.class);
    target.mArrowView = Utils.findOptionalViewAsType(source, R.id.arrow, "field 'mArrowView'", ImageView.class);
  }

  @Override
  public void unbind() {
    GuideHomeAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDocumentItemView = null;
    target.mIconItemView = null;
    target.mArrowView = null;
  }
}
