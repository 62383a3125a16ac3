/*
 * Connects a HighlightsCategoryAdapter.ViewHolder to the text, image, play icon and subcategory
 * arrow views of the highlight layout it was inflated from, and clears them on unbind.
 */
package com.ixtatia.guide.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;
import com.ixtatia.guide.view.AspectRatioImageView;

public class HighlightsCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HighlightsCategoryAdapter.ViewHolder target;

  @UiThread
  public HighlightsCategoryAdapter$ViewHolder_ViewBinding(HighlightsCategoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is optional because the adapter inflates different layouts for each item type
    // and mode. A layout without an id leaves that field null instead of throwing, so code reading
    // these fields may find null.
    target.mTextView = Utils.findOptionalViewAsType(source, R.id.highlights_item_text, "field 'mTextView'", TextView.class);
    target.mImageView = Utils.findOptionalViewAsType(source, R.id.highlights_item_img, "field 'mImageView'", AspectRatioImageView.class);
    target.mPlayIcon = Utils.findOptionalViewAsType(source, R.id.highlights_item_play_icon, "field 'mPlayIcon'", ImageView.class);
    target.mSubCategoryArrowIcon = Utils.findOptionalViewAsType(source, R.id.highlights_item_subcategory_arrow, "field 'mSubCategoryArrowIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HighlightsCategoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.mImageView = null;
    target.mPlayIcon = null;
    target.mSubCategoryArrowIcon = null;
  }
}
