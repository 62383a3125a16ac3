/*
 * Binds HorizontalMenu's list and both arrow views from the given root by id, and connects the
 * arrows' clicks to onLeftArrowClick and onRightArrowClick through debouncing listeners. A missing
 * or mistyped view fails in the constructor, and unbind undoes everything but may run only once.
 */
package com.ixtatia.guide.view;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;

public class HorizontalMenu_ViewBinding implements Unbinder {
  private HorizontalMenu target;

  /**
   * The left arrow view, kept so unbind can remove its click listener.
   */
  private View view2131231022;

  private View view2131231023;

  /**
   * Uses the target itself as the root to search for views.
   */
  public HorizontalMenu_ViewBinding(HorizontalMenu target) {
    this(target, target);
  }

  public HorizontalMenu_ViewBinding(final HorizontalMenu target, View source) {
    this.target = target;

    View view;
    target.mList = Utils.findRequiredViewAsType(source, R.id.rcl_guide_home, "field 'mList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.imgbtn_guide_home_left, "field 'mScrollLeftView' and method 'onLeftArrowClick'");
    target.mScrollLeftView = Utils.castView(view, R.id.imgbtn_guide_home_left, "field 'mScrollLeftView'", FrameLayout.class);
    view2131231022 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftArrowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgbtn_guide_home_right, "field 'mScrollRightView' and method 'onRightArrowClick'");
    target.mScrollRightView = Utils.castView(view, R.id.imgbtn_guide_home_right, "field 'mScrollRightView'", FrameLayout.class);
    view2131231023 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightArrowClick();
      }
    });
  }

  @Override
  public void unbind() {
    HorizontalMenu target = this.target;
    // A second unbind throws, because the target reference is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mScrollLeftView = null;
    target.mScrollRightView = null;

    view2131231022.setOnClickListener(null);
    view2131231022 = null;
    view2131231023.setOnClickListener(null);
    view2131231023 = null;
  }
}
