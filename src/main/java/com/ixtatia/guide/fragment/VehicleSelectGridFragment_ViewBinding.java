/*
 * Assigns the grid and progress bar fields of a VehicleSelectGridFragment from views found by id
 * under a root view, and nulls them on unbind.
 */
package com.ixtatia.guide.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;
import com.ixtatia.guide.view.BDSProgressBar;

public class VehicleSelectGridFragment_ViewBinding implements Unbinder {
  private VehicleSelectGridFragment target;

  public VehicleSelectGridFragment_ViewBinding(VehicleSelectGridFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type throws with the field name in the message.
    target.mVehiclesView = Utils.findRequiredViewAsType(source, R.id.model_grid, "field 'mVehiclesView'", GridView.class);
    target.mLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'mLoadingProgressBar'", BDSProgressBar.class);
  }

  @Override
  public void unbind() {
    VehicleSelectGridFragment target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVehiclesView = null;
    target.mLoadingProgressBar = null;
  }
}
