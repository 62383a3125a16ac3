/*
 * Assigns HorizontalPagerScroller's two arrow views and its page text from the given root by id,
 * failing at once if a view is missing or of the wrong type. unbind nulls these fields and throws
 * if called twice. No click listeners are set here, because the scroller's constructor sets its
 * own.
 */
package com.ixtatia.guide.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;

public class HorizontalPagerScroller_ViewBinding implements Unbinder {
  private HorizontalPagerScroller target;

  /**
   * Uses the target itself as the root to search for views.
   */
  public HorizontalPagerScroller_ViewBinding(HorizontalPagerScroller target) {
    this(target, target);
  }

  public HorizontalPagerScroller_ViewBinding(HorizontalPagerScroller target, View source) {
    this.target = target;

    target.mLeftArrowView = Utils.findRequiredViewAsType(source, R.id.overview_scroller_left, "field 'mLeftArrowView'", ImageView.class);
    target.mRightArrowView = Utils.findRequiredViewAsType(source, R.id.overview_scroller_right, "field 'mRightArrowView'", ImageView.class);
    target.mPageText = Utils.findRequiredViewAsType(source, R.id.overview_scroller_text, "field 'mPageText'", TextView.class);
  }

  @Override
  public void unbind() {
    HorizontalPagerScroller target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftArrowView = null;
    target.mRightArrowView = null;
    target.mPageText = null;
  }
}
