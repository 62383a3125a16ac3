/*
 * Connects an OverviewMenuFragment to its background image view and item list, and clears them
 * again through unbind.
 */
package com.ixtatia.guide.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;
import com.ixtatia.guide.view.AspectRatioImageView;

public class OverviewMenuFragment_ViewBinding implements Unbinder {
    private OverviewMenuFragment target;

    @UiThread
    public OverviewMenuFragment_ViewBinding(OverviewMenuFragment target, View source) {
        this.target = target;

        // Both lookups are required, so a layout missing either id throws at bind time. The
        // background view must also be an AspectRatioImageView.
        target.mBackgroundView = Utils.findRequiredViewAsType(source, R.id.img_overview_background, "field 'mBackgroundView'", AspectRatioImageView.class);
        target.mItemsList = Utils.findRequiredViewAsType(source, R.id.overview_items, "field 'mItemsList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OverviewMenuFragment target = this.target;
        // Repeated unbind calls throw, because the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackgroundView = null;
        target.mItemsList = null;
    }
}
