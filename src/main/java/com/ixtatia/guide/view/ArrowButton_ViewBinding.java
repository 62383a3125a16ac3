/*
 * Looks up the two child views of an ArrowButton by id and assigns them to its public fields,
 * failing if either is missing or of the wrong type. The one-argument constructor searches inside
 * the button itself. unbind clears both fields and the stored target, so a second call throws
 * IllegalStateException.
 */
package com.ixtatia.guide.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;

public class ArrowButton_ViewBinding implements Unbinder {
    private ArrowButton target;

    public ArrowButton_ViewBinding(ArrowButton target) {
        this(target, target);
    }

    public ArrowButton_ViewBinding(ArrowButton target, View source) {
        this.target = target;

        target.mTextView = Utils.findRequiredViewAsType(source, R.id.button_text, "field 'mTextView'", TextView.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.button_arrow, "field 'mImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        ArrowButton target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextView = null;
        target.mImageView = null;
    }
}
