/*
 * Wires GuideBaseActivity's nullable view fields and back-button click to views found under a root
 * view, and clears them again on unbind. All three fields are looked up as optional, so each may
 * end up null, and the click listener is attached only when a navigation_back view exists. unbind
 * may run only once, since a second call throws; it detaches the click listener before delegating
 * to the superclass.
 */
package com.ixtatia.guide;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtatia.guide.view.ImagesOverlay;

public class GuideBaseActivity_ViewBinding extends ProjectBaseActivity_ViewBinding {
  private GuideBaseActivity target;

  private View view7f080187;

  @UiThread
  public GuideBaseActivity_ViewBinding(GuideBaseActivity target) {
    // Without a source view, binding searches the window's decor view, which holds the whole
    // activity hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideBaseActivity_ViewBinding(final GuideBaseActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mBreadcrumbSpinner = Utils.findOptionalViewAsType(source, R.id.toolbar_spinner, "field 'mBreadcrumbSpinner'", Spinner.class);
    target.mBreadCrumbsLayout = Utils.findOptionalViewAsType(source, R.id.breadcrumbs_layout, "field 'mBreadCrumbsLayout'", RelativeLayout.class);
    target.mImagesOverlay = Utils.findOptionalViewAsType(source, R.id.images_overlay, "field 'mImagesOverlay'", ImagesOverlay.class);
    View view;
    view = view7f080187 = source.findViewById(R.id.navigation_back);
    if (view != null) {
      // The debouncing listener ignores rapid repeat clicks.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClickBackButton();
        }
      });
    }
  }

  @Override
  public void unbind() {
    GuideBaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBreadcrumbSpinner = null;
    target.mBreadCrumbsLayout = null;
    target.mImagesOverlay = null;

    if (view7f080187 != null) {
      view7f080187.setOnClickListener(null);
      view7f080187 = null;
    }

    super.unbind();
  }
}
