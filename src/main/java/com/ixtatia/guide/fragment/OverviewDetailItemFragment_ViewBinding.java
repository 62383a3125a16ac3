/*
 * Connects an OverviewDetailItemFragment to the views of its inflated layout, and clears those
 * links again through unbind.
 */
package com.ixtatia.guide.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;

public class OverviewDetailItemFragment_ViewBinding implements Unbinder {
    private OverviewDetailItemFragment target;

    @UiThread
    public OverviewDetailItemFragment_ViewBinding(OverviewDetailItemFragment target, View source) {
        this.target = target;

        // The image view is required, so the lookup throws if the layout lacks it. The text view
        // is optional and may be left null, as may the clickable view found by plain findViewById.
        target.mItemImage = Utils.findRequiredViewAsType(source, R.id.overview_item_image, "field 'mItemImage'", ImageView.class);
        target.mItemText = Utils.findOptionalViewAsType(source, R.id.overview_item_text, "field 'mItemText'", TextView.class);
        target.mClickableItem = source.findViewById(R.id.overview_clickable);
    }

    @Override
    @CallSuper
    public void unbind() {
        OverviewDetailItemFragment target = this.target;
        // A null target means unbind already ran, so repeated calls fail instead of passing
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes the first unbind the only one that succeeds.
        this.target = null;

        target.mItemImage = null;
        target.mItemText = null;
        target.mClickableItem = null;
    }
}
