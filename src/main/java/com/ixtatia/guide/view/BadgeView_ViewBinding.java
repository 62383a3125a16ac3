/*
 * Finds the badge image and the count text of a BadgeView by id and assigns them to its fields,
 * requiring both views to exist with the given types. unbind clears the fields and the stored
 * target, so a second call throws IllegalStateException.
 */
package com.ixtatia.guide.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;

public class BadgeView_ViewBinding implements Unbinder {
    private BadgeView target;

    public BadgeView_ViewBinding(BadgeView target) {
        this(target, target);
    }

    public BadgeView_ViewBinding(BadgeView target, View source) {
        this.target = target;

        target.mImageView = Utils.findRequiredViewAsType(source, R.id.img_badge_image, "field 'mImageView'", ImageView.class);
        target.mCountView = Utils.findRequiredViewAsType(source, R.id.txt_badge_count, "field 'mCountView'", TextView.class);
    }

    @Override
    public void unbind() {
        BadgeView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageView = null;
        target.mCountView = null;
    }
}
