/*
 * Looks up the top bar, title, subtitle and image views of the guide home header row, and stores
 * them on a GuideHomeAdapter.HeaderViewHolder. Each lookup fails if its id is missing or the view
 * has another type. unbind clears all four fields and drops the target, throwing
 * IllegalStateException if called a second time.
 */
package com.ixtatia.guide.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;

public class GuideHomeAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private GuideHomeAdapter.HeaderViewHolder target;

  public GuideHomeAdapter$HeaderViewHolder_ViewBinding(GuideHomeAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // All four lookups are required, so the header layout must contain each of these ids.
    target.mTopBarView = Utils.findRequiredViewAsType(source, R.id.guide_home_top_bar, "field 'mTopBarView'", LinearLayout.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.txt_guide_home_title, "field 'mTitleView'", TextView.class);
    target.mSubtitleView = Utils.findRequiredViewAsType(source, R.id.txt_guide_home_subtitle, "field 'mSubtitleView'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.img_guide_home, "field 'mImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    GuideHomeAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBarView = null;
    target.mTitleView = null;
    target.mSubtitleView = null;
    target.mImageView = null;
  }
}
