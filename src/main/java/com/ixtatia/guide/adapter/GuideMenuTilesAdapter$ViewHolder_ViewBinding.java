/*
 * Connects a GuideMenuTilesAdapter.ViewHolder to the image, title and video icon views of its tile
 * layout, and clears them again on unbind.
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

public class GuideMenuTilesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GuideMenuTilesAdapter.ViewHolder target;

  @UiThread
  public GuideMenuTilesAdapter$ViewHolder_ViewBinding(GuideMenuTilesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.img_document_topic, "field 'mImageView'", AspectRatioImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.txt_document_topic, "field 'mTextView'", TextView.class);
    // All three lookups are required. A tile layout that lacks any of these ids, or holds a view
    // of another type there, fails with an IllegalStateException naming the field.
    target.mVideoIcon = Utils.findRequiredViewAsType(source, R.id.video_icon, "field 'mVideoIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideMenuTilesAdapter.ViewHolder target = this.target;
    // A second unbind call ends here with an exception, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTextView = null;
    target.mVideoIcon = null;
  }
}
