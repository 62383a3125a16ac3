/*
 * Wires a SelectSummaryFragment to its inflated layout. The constructor looks up each required
 * view by id and stores it in the fragment's fields. It also attaches click listeners that forward
 * taps on the cancel-download, download and online buttons to fragment methods. The three
 * clickable views are kept here so unbind can detach their listeners later. unbind may run at most
 * once, after the constructor; it nulls the fragment's view fields and removes the listeners so
 * the fragment no longer holds the old view hierarchy.
 */
package com.ixtatia.guide.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;
import com.ixtatia.guide.view.ArrowButton;
import com.ixtatia.guide.view.BDSProgressBar;
import com.ixtatia.guide.view.ProcessArrowButton;

public class SelectSummaryFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private SelectSummaryFragment target;

  /**
   * Kept only so unbind can remove the listener; the same view is also stored in the fragment's
   * mCancelDownloadBtnView.
   */
  private View cancelDownloadClickView;

  private View downloadClickView;

  private View onlineClickView;

  public SelectSummaryFragment_ViewBinding(
      final SelectSummaryFragment target, View source) {
    this.target = target;

    View view;
    target.mVehicleNameView = Utils.findRequiredViewAsType(source, R.id.catalog_selected_summary_vehicle, "field 'mVehicleNameView'", TextView.class);
    target.mVehicleVariantView = Utils.findRequiredViewAsType(source, R.id.catalog_selected_summary_variant, "field 'mVehicleVariantView'", TextView.class);
    target.mGuideNameView = Utils.findRequiredViewAsType(source, R.id.catalog_selected_summary_guide, "field 'mGuideNameView'", TextView.class);
    target.mDownloadProgressTV = Utils.findRequiredViewAsType(source, R.id.summary_download_progress, "field 'mDownloadProgressTV'", TextView.class);
    target.mGuideNameHolderView = Utils.findRequiredViewAsType(source, R.id.catalog_selected_summary_guide_holder, "field 'mGuideNameHolderView'", LinearLayout.class);
    target.mGuideNameSeparatorView = Utils.findRequiredView(source, R.id.separator3, "field 'mGuideNameSeparatorView'");
    target.mBuildYearView = Utils.findRequiredViewAsType(source, R.id.catalog_selected_summary_build_year, "field 'mBuildYearView'", TextView.class);
    // One lookup serves both the field and the click handler, so the description names both for
    // the library's missing-view error; the view is then cast to the field's type.
    view = Utils.findRequiredView(source, R.id.btn_cancel_download, "field 'mCancelDownloadBtnView' and method 'onCancelDownloadCarClick'");
    target.mCancelDownloadBtnView = Utils.castView(view, R.id.btn_cancel_download, "field 'mCancelDownloadBtnView'", ArrowButton.class);
    cancelDownloadClickView = view;
    // The debouncing listener ignores repeat taps that arrive before the previous click has been
    // handled, so a quick double tap triggers the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelDownloadCarClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_summary_download, "field 'mDownloadBtnView' and method 'onDownloadCarClick'");
    target.mDownloadBtnView = Utils.castView(view, R.id.btn_summary_download, "field 'mDownloadBtnView'", ProcessArrowButton.class);
    downloadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadCarClick();
      }
    });
    target.mCustomProgressBar = Utils.findRequiredViewAsType(source, R.id.btn_custom_progress_bar, "field 'mCustomProgressBar'", BDSProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_summary_online, "field 'mOnlineBtnView' and method 'showDisclaimerPopup'");
    target.mOnlineBtnView = Utils.castView(view, R.id.btn_summary_online, "field 'mOnlineBtnView'", ArrowButton.class);
    onlineClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDisclaimerPopup();
      }
    });
    // mSeparatorViewsToHide is a list; listFilteringNull builds it from the given views, leaving
    // out nulls, so here it holds the single separator1 view.
    target.mSeparatorViewsToHide = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.separator1, "field 'mSeparatorViewsToHide'")
    );
  }

  @Override
  public void unbind() {
    SelectSummaryFragment target = this.target;
    // A second unbind call fails here rather than touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVehicleNameView = null;
    target.mVehicleVariantView = null;
    target.mGuideNameView = null;
    target.mDownloadProgressTV = null;
    target.mGuideNameHolderView = null;
    target.mGuideNameSeparatorView = null;
    target.mBuildYearView = null;
    target.mCancelDownloadBtnView = null;
    target.mDownloadBtnView = null;
    target.mCustomProgressBar = null;
    target.mOnlineBtnView = null;
    target.mSeparatorViewsToHide = null;

    // Listeners are removed after the fragment's fields are cleared; this still works because the
    // clickable views were captured in this object's own fields.
    cancelDownloadClickView.setOnClickListener(null);
    cancelDownloadClickView = null;
    downloadClickView.setOnClickListener(null);
    downloadClickView = null;
    onlineClickView.setOnClickListener(null);
    onlineClickView = null;
  }
}
