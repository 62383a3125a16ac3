/*
 * Binds the overview fragment's four views from its inflated layout and clears them on unbind;
 * each binding may be unbound only once.
 */
package com.ixtatia.guide.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;
import com.ixtatia.guide.view.AspectRatioImageView;
import com.ixtatia.guide.view.HorizontalPagerScroller;

public class OverviewDetailFragment_ViewBinding implements Unbinder {
  private OverviewDetailFragment target;

  @UiThread
  public OverviewDetailFragment_ViewBinding(OverviewDetailFragment target, View source) {
    this.target = target;

    target.mBackgroundView = Utils.findRequiredViewAsType(source, R.id.img_overview_background, "field 'mBackgroundView'", AspectRatioImageView.class);
    // The item image is optional: a layout without img_overview_item leaves mItemView null instead
    // of throwing, unlike the three required lookups.
    target.mItemView = Utils.findOptionalViewAsType(source, R.id.img_overview_item, "field 'mItemView'", AspectRatioImageView.class);
    target.mItemsPager = Utils.findRequiredViewAsType(source, R.id.overview_pager, "field 'mItemsPager'", ViewPager.class);
    target.mPagerScroller = Utils.findRequiredViewAsType(source, R.id.overview_pager_scroller, "field 'mPagerScroller'", HorizontalPagerScroller.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OverviewDetailFragment target = this.target;
    // A second unbind throws; the first clears all four fields so the fragment no longer holds the
    // destroyed view hierarchy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackgroundView = null;
    target.mItemView = null;
    target.mItemsPager = null;
    target.mPagerScroller = null;
  }
}
