/*
 * Binds the image, title and arrow views of an OverviewMenuAdapter ViewHolder from a menu row and
 * clears them on unbind. All three lookups are required.
 */
package com.ixtatia.guide.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;

public class OverviewMenuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OverviewMenuAdapter.ViewHolder target;

  public OverviewMenuAdapter$ViewHolder_ViewBinding(OverviewMenuAdapter.ViewHolder target, View source) {
    this.target = target;

    // The holder's bindItem uses all three views without null checks, and the required lookups
    // ensure each one is present.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.overview_item_image, "field 'mImageView'", ImageView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.overview_item_text, "field 'mTitleTextView'", TextView.class);
    target.mArrowView = Utils.findRequiredViewAsType(source, R.id.overview_item_arrow, "field 'mArrowView'", ImageView.class);
  }

  @Override
  public void unbind() {
    OverviewMenuAdapter.ViewHolder target = this.target;
    // Only the first unbind succeeds; a repeated call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTitleTextView = null;
    target.mArrowView = null;
  }
}
