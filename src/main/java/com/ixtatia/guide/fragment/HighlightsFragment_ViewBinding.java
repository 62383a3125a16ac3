/*
 * Looks up the tab strip and the ViewPager by id and assigns them to HighlightsFragment's fields,
 * then sets both fields back to null on unbind. A missing view or one of the wrong type makes
 * findRequiredViewAsType throw.
 */
package com.ixtatia.guide.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.astuetz.PagerSlidingTabStrip;
import com.ixtatia.guide.R;

public class HighlightsFragment_ViewBinding implements Unbinder {
  private HighlightsFragment target;

  public HighlightsFragment_ViewBinding(HighlightsFragment target, View source) {
    this.target = target;

    target.mPageIndicator = Utils.findRequiredViewAsType(source, R.id.highlights_category_tabs, "field 'mPageIndicator'", PagerSlidingTabStrip.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.highlights_page, "field 'mPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    HighlightsFragment target = this.target;
    // A second unbind throws IllegalStateException because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPageIndicator = null;
    target.mPager = null;
  }
}
