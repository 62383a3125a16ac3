/*
 * Paints a black background with a lighter band across it: a gradient from black to dark grey down
 * to 30% of the given height, then a gradient back to black down to that height. The height is
 * fixed at construction, while the width follows the drawable's bounds.
 */
package com.ixtatia.guide.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class BDSBackgroundDrawable extends Drawable{

    private static final int BLACK = Color.BLACK;
    private static final int SILVER = Color.parseColor("#2e2e2e");
    private static final float SILVER_TOP_PERCENTAGE = 0.3f;

    private int mHeight;

    private GradientDrawable mTopGradient;
    private GradientDrawable mBottomGradient;

    public BDSBackgroundDrawable(int height) {
        mHeight = height;

        mTopGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { BLACK, SILVER });
        mBottomGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { SILVER, BLACK });
    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(BLACK);
        Rect bounds = getBounds();

        // Example: height 1000 puts the seam at 300, so the top gradient covers 0 to 300 and the
        // bottom one covers 300 to 1000.
        int center = Math.round(mHeight * SILVER_TOP_PERCENTAGE);

        mTopGradient.setBounds(0, 0, bounds.right, center);
        mBottomGradient.setBounds(0, center, bounds.right, mHeight);

        // The black fill is drawn first so both gradients paint over it; any part of the bounds
        // below mHeight stays plain black.
        canvas.drawRect(bounds, paint);
        mTopGradient.draw(canvas);
        mBottomGradient.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        //NOP
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        //NOP
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
