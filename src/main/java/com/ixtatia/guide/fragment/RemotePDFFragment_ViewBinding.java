/*
 * Connects the fragment's annotated view fields and click handlers to views in its inflated
 * layout, and undoes that on unbind. The constructor looks up each required view by id and casts
 * it into the target field. For each clickable view it keeps the view and installs a debouncing
 * listener that calls the matching fragment method. unbind nulls every field, removes the
 * listeners and refuses a second call.
 */
package com.ixtatia.guide.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;
import com.ixtatia.guide.view.ArrowButton;

public class RemotePDFFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target means the bindings are already gone.
   */
  private RemotePDFFragment target;

  /**
   * This and the three view fields below keep the clickable views so unbind can remove their
   * listeners.
   */
  private View view7f0800a0;

  private View view7f08007a;

  private View view7f0801cc;

  private View view7f080199;

  public RemotePDFFragment_ViewBinding(final RemotePDFFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or of another type; the quoted text names
    // the field in that error.
    target.mPDFProgressbar = Utils.findRequiredViewAsType(source, R.id.pdf_progress, "field 'mPDFProgressbar'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'mWebView'", WebView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.edit_action_search, "field 'mSearchView'", EditText.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.clear_search, "field 'mClearSearchIcon' and method 'onClickClearSearch'");
    target.mClearSearchIcon = Utils.castView(view, R.id.clear_search, "field 'mClearSearchIcon'", Button.class);
    view7f0800a0 = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession, then
    // forwards to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_scroll_to_top, "field 'mScrollToTopBtnView' and method 'onClickScrollToTop'");
    target.mScrollToTopBtnView = Utils.castView(view, R.id.btn_scroll_to_top, "field 'mScrollToTopBtnView'", ArrowButton.class);
    view7f08007a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickScrollToTop();
      }
    });
    // The previous and next buttons have no field in the fragment; only their click listeners are
    // bound.
    view = Utils.findRequiredView(source, R.id.previous_button, "method 'onClickSearchPrevious'");
    view7f0801cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearchPrevious();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_button, "method 'onClickSearchNext'");
    view7f080199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearchNext();
      }
    });
  }

  @Override
  public void unbind() {
    RemotePDFFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPDFProgressbar = null;
    target.mWebView = null;
    target.mSearchView = null;
    target.mSearchLayout = null;
    target.mClearSearchIcon = null;
    target.mScrollToTopBtnView = null;

    view7f0800a0.setOnClickListener(null);
    view7f0800a0 = null;
    view7f08007a.setOnClickListener(null);
    view7f08007a = null;
    view7f0801cc.setOnClickListener(null);
    view7f0801cc = null;
    view7f080199.setOnClickListener(null);
    view7f080199 = null;
  }
}
