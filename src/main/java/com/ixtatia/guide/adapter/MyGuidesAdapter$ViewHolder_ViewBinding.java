/*
 * Resolves the five views of a MyGuidesAdapter ViewHolder from an inflated guide row and releases
 * them on unbind. Every lookup is required, so a layout missing any of these ids fails when the
 * holder is created rather than later during binding.
 */
package com.ixtatia.guide.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;
import com.ixtatia.guide.view.AspectRatioImageView;
import com.ixtatia.guide.view.ProcessArrowButton;

public class MyGuidesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyGuidesAdapter.ViewHolder target;

  public MyGuidesAdapter$ViewHolder_ViewBinding(MyGuidesAdapter.ViewHolder target, View source) {
    this.target = target;

    // The typed lookups cast to AspectRatioImageView and ProcessArrowButton, so the layout must
    // declare views of those types at these ids or the lookup throws.
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner, "field 'bannerView'", AspectRatioImageView.class);
    target.vehicleNameView = Utils.findRequiredViewAsType(source, R.id.vehicle_name, "field 'vehicleNameView'", TextView.class);
    target.guideNameView = Utils.findRequiredViewAsType(source, R.id.guide_name, "field 'guideNameView'", TextView.class);
    target.updateGuideView = Utils.findRequiredViewAsType(source, R.id.my_guides_update, "field 'updateGuideView'", ProcessArrowButton.class);
    target.removeButton = Utils.findRequiredViewAsType(source, R.id.delete_guide, "field 'removeButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    MyGuidesAdapter.ViewHolder target = this.target;
    // The binding is single-use; a second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row's views.
    target.bannerView = null;
    target.vehicleNameView = null;
    target.guideNameView = null;
    target.updateGuideView = null;
    target.removeButton = null;
  }
}
