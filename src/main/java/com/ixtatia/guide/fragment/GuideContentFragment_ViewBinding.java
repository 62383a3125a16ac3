/*
 * Binds the content screen's views into the fragment's fields and wires the scroll-to-top button's
 * clicks to the fragment's onClickScrollToTop. The constructor fills every field from the inflated
 * view, and unbind undoes it: it nulls those fields and drops the click listener. It must be built
 * once and unbound once, because a second unbind throws.
 */
package com.ixtatia.guide.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;
import com.ixtatia.guide.view.ArrowButton;
import com.ixtatia.guide.view.GuideContentWebView;

public class GuideContentFragment_ViewBinding implements Unbinder {
  private GuideContentFragment target;

  /**
   * Keeps the scroll-to-top view after construction so that unbind can remove its click listener.
   */
  private View view7f08007a;

  public GuideContentFragment_ViewBinding(final GuideContentFragment target, View source) {
    this.target = target;

    View view;
    target.mBookmarkButton =
        Utils.findRequiredViewAsType(source, R.id.topic_bookmark_button, "field 'mBookmarkButton'", ImageView.class);
    target.mBookmarkContainerView =
        Utils.findRequiredViewAsType(source, R.id.guide_content_bookmark_container, "field 'mBookmarkContainerView'", LinearLayout.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.topic_title_label, "field 'mTitleText'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.topic_webview, "field 'mWebView'", GuideContentWebView.class);
    // Looks the view up once and uses it for both the typed field and the click listener. The
    // required lookup fails at bind time if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.btn_scroll_to_top, "field 'mScrollToTopBtnView' and method 'onClickScrollToTop'");
    target.mScrollToTopBtnView = Utils.castView(view, R.id.btn_scroll_to_top, "field 'mScrollToTopBtnView'", ArrowButton.class);
    view7f08007a = view;
    // The debouncing listener drops rapid repeated clicks, so the scroll runs once per burst of
    // taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickScrollToTop();
      }
    });
  }

  @Override
  public void unbind() {
    GuideContentFragment target = this.target;
    // Clearing target first makes a second unbind fail here rather than touch fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBookmarkButton = null;
    target.mBookmarkContainerView = null;
    target.mTitleText = null;
    target.mWebView = null;
    target.mScrollToTopBtnView = null;

    // Removing the listener releases the anonymous class's reference to the fragment.
    view7f08007a.setOnClickListener(null);
    view7f08007a = null;
  }
}
