/*
 * Assigns the five view fields of a VehicleSelectFragment from views found by id under a root
 * view, and nulls them again on unbind.
 */
package com.ixtatia.guide.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.astuetz.PagerSlidingTabStrip;
import com.ixtatia.guide.R;

public class VehicleSelectFragment_ViewBinding implements Unbinder {
  private VehicleSelectFragment target;

  public VehicleSelectFragment_ViewBinding(VehicleSelectFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from the layout or the view has a
    // different type, so layout ids and field types must match.
    target.mPageIndicatorContainer = Utils.findRequiredViewAsType(source, R.id.model_select_tabs_container, "field 'mPageIndicatorContainer'", ViewGroup.class);
    target.mPageIndicator = Utils.findRequiredViewAsType(source, R.id.model_select_tabs, "field 'mPageIndicator'", PagerSlidingTabStrip.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.model_select_page, "field 'mPager'", ViewPager.class);
    target.mNoResultsView = Utils.findRequiredViewAsType(source, R.id.no_results, "field 'mNoResultsView'", ViewGroup.class);
    target.noticeLayout = Utils.findRequiredViewAsType(source, R.id.notice_layout, "field 'noticeLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    VehicleSelectFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment's view fields are null, so nothing may touch them after
    // onDestroyView.
    target.mPageIndicatorContainer = null;
    target.mPageIndicator = null;
    target.mPager = null;
    target.mNoResultsView = null;
    target.noticeLayout = null;
  }
}
