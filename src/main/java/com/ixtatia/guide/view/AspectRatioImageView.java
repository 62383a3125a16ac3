/*
 * An image view whose measured size can follow a fixed ratio: either the height is derived from
 * the offered width, or the width from the offered height. The two-argument constructor reads the
 * ratios from XML attributes, the setters can change them later, and onMeasure reads them on every
 * pass. NaN marks a ratio as unset, and the ignore flag hands measuring back to ImageView.
 */
package com.ixtatia.guide.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ixtatia.guide.R;

public class AspectRatioImageView extends ImageView {

    private float mWidthAspectRatio = Float.NaN;

    private float mHeightAspectRatio = Float.NaN;

    private boolean mIgnoreAspectRatio = false;

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray is recycled in finally, so it is released even if a read throws.
        final TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, 0, 0);
        try {
            mHeightAspectRatio = ta.getFloat(R.styleable.AspectRatioImageView_heightAspectRatio, Float.NaN);
            mWidthAspectRatio = ta.getFloat(R.styleable.AspectRatioImageView_widthAspectRatio, Float.NaN);
            mIgnoreAspectRatio = ta.getBoolean(R.styleable.AspectRatioImageView_ignoreAspectRatio, false);
        } finally {
            ta.recycle();
        }
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWidthAspectRatio(float widthAspectRatio) {
        mWidthAspectRatio = widthAspectRatio;
        // Clearing the other ratio keeps only one in force; otherwise a height ratio would win in
        // onMeasure.
        mHeightAspectRatio = Float.NaN;
        // A size change needs a new measure pass, not only a redraw.
        requestLayout();
    }

    public void setHeightAspectRatio(float heightAspectRatio) {
        mHeightAspectRatio = heightAspectRatio;
        mWidthAspectRatio = Float.NaN;
        requestLayout();
    }

    public void setIgnoreAspectRatio(boolean ignoreAspectRatio) {
        mIgnoreAspectRatio = ignoreAspectRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mIgnoreAspectRatio) {
            // The height ratio is checked first. Example: ratio 0.5 with a width spec of 400
            // measures 400 x 200; the cast truncates, so 0.333 x 100 gives 33.
            if (!Float.isNaN(mHeightAspectRatio)) {
                int w = View.MeasureSpec.getSize(widthMeasureSpec);
                int h = (int) (mHeightAspectRatio * w);
                setMeasuredDimension(w, h);
            } else if (!Float.isNaN(mWidthAspectRatio)) {
                int h = View.MeasureSpec.getSize(heightMeasureSpec);
                int w = (int) (mWidthAspectRatio * h);
                setMeasuredDimension(w, h);
            } else {
                // getSize ignores the spec mode, so with no ratio the view takes the full size
                // offered, even under AT_MOST.
                setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
