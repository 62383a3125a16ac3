/*
 * Renders a base drawable into a new bitmap and draws a rounded, colored text badge over it,
 * configured through chained setters and produced by build. build settles the output size, scales
 * text size, padding, corner radius and badge center from that size, then draws the base drawable
 * and the badge onto one ARGB_8888 canvas. The bubble rectangle is measured once to place it and
 * again when drawing, with the same paint and padding, so both measurements agree.
 */
package com.ixtatia.guide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BadgeBuilder {

    private int mBadgeColor = Color.RED;
    private int mTextColor = Color.WHITE;

    private String mText = "1";
    private float mTextSizeCoefficient = 0.33f;
    private float mPaddingCoefficient = 0.18f;
    private float mRadiusCoefficient = 0.05f;

    /**
     * Badge center as fractions of the output width and height; the bubble is centered on this
     * point, not anchored at its corner.
     */
    private float mPlacementCoefficientX = 0.75f;
    private float mPlacementCoefficientY = 0.33f;

    private Drawable mBaseDrawable = null;

    /**
     * -1 marks a side as unset: build derives an unset side from the other through the base
     * drawable's aspect ratio, or uses both intrinsic sizes when neither is set.
     */
    private int mDrawableWidth = -1;
    private int mDrawableHeight = -1;

    public BadgeBuilder(Drawable baseDrawable) {
        mBaseDrawable = baseDrawable;
    }

    public BadgeBuilder setText(String text) {
        mText = text;
        return this;
    }

    public BadgeBuilder setDrawableWidth(int width) {
        mDrawableWidth = width;
        return this;
    }

    public BadgeBuilder setDrawableHeight(int height) {
        mDrawableHeight = height;
        return this;
    }

    public BadgeBuilder setBadgeColor(int badgeColor) {
        mBadgeColor = badgeColor;
        return this;
    }

    public BadgeBuilder setTextColor(int textColor) {
        mTextColor = textColor;
        return this;
    }

    public Drawable build() {

        int bw = 0, bh = 0;
        bw = mDrawableWidth;
        bh = mDrawableHeight;

        // Example: height set to 60 with an intrinsic size of 48x24 gives width (int)(60 * (48 /
        // 24.0)) = 120.
        if (bw == -1 && bh != -1) {
            bw = (int)(bh * (mBaseDrawable.getIntrinsicWidth() / (float)mBaseDrawable.getIntrinsicHeight()));
        } else if (bw != -1 && bh == -1) {
            bh = (int)(bw * (mBaseDrawable.getIntrinsicHeight() / (float)mBaseDrawable.getIntrinsicWidth()));
        } else if (bw == -1 && bh == -1) {
            bw = mBaseDrawable.getIntrinsicWidth();
            bh = mBaseDrawable.getIntrinsicHeight();
        }

        // All badge metrics scale with the final height: at bh 60 the text size is 19.8, padding
        // 10.8 and radius 3.0, and with bw 120 the center is 90, 19.8.
        final float textSize = bh * mTextSizeCoefficient;
        final float padding = bh * mPaddingCoefficient;
        final float radius = bh * mRadiusCoefficient;

        final float px = bw * mPlacementCoefficientX;
        final float py = bh * mPlacementCoefficientY;
        
        Paint circlePaint = new Paint();
        circlePaint.setColor(mBadgeColor);
        circlePaint.setAntiAlias(true);

        Paint textPaint = new Paint();
        textPaint.setColor(mTextColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        Rect r = getBubbleRect(mText, padding, textPaint);

        // Moves from the badge center to the bubble's top-left corner by half the bubble's width
        // and height.
        float rx = px - r.width() / 2;
        float ry = py - r.height() / 2;

        final int width = bw;
        final int height = bh;
        Bitmap mutableBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(mutableBitmap);
        // The base drawable is stretched to the full bitmap before the badge is painted, so the
        // badge lands on top of it.
        mBaseDrawable.setBounds(0, 0, width, height);
        mBaseDrawable.draw(canvas);

        drawTextInBubble(
                canvas,
                rx,
                ry,
                mText,
                padding,
                radius,
                circlePaint,
                textPaint
        );

        return new BitmapDrawable(mutableBitmap);
    }

    /**
     * Bubble width is the text's advance width and height is its glyph-bounds height, each plus
     * padding on both sides; the origin stays at 0,0 so callers apply their own offset.
     */
    private Rect getBubbleRect(String text, float padding, Paint textPaint) {
        Rect r = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), r);

        float textWidth = textPaint.measureText(text);
        float textHeight = r.height();

        r.set(0, 0, (int)(textWidth + padding * 2), (int)(textHeight + padding * 2));
        return r;
    }
 
    /**
     * Fills a rounded rectangle from four corner circles plus two overlapping rectangles, one
     * full-height between the corner columns and one full-width between the corner rows.
     */
    private void drawRoundedRect(Canvas canvas, float x, float y, float width, float height, float radius, Paint paint) {
        canvas.drawCircle(x + radius, y + radius, radius, paint);
        canvas.drawCircle(x + width - radius, y + height - radius, radius, paint);
        canvas.drawCircle(x + width - radius, y + radius, radius, paint);
        canvas.drawCircle(x + radius, y + height - radius, radius, paint);
        canvas.drawRect(x + radius, y, x + width - radius, y + height, paint);
        canvas.drawRect(x, y + radius, x + width, y + height - radius, paint);
    }
 
    /**
     * drawText takes a baseline y, so adding half the glyph-bounds height pushes the text down
     * until its bounds sit roughly centered on y.
     */
    private void drawTextVerticallyCentered(Canvas c, String text, float x, float y, Paint p) {
        Rect r = new Rect();
        p.getTextBounds(text, 0, text.length(), r);
        c.drawText(text, x, y + r.height() / 2, p);
    }
     
    private void drawTextInBubble(Canvas canvas, float x, float y, String text, float p, float radius, Paint bubblePaint, Paint textPaint) {
        // Sized with the same padding p as the rectangle used for placement in build.
        Rect r = getBubbleRect(text, p, textPaint);
         
        drawRoundedRect(canvas, x, y, r.width(), r.height(), radius, bubblePaint);
        // Horizontal centering comes from the CENTER alignment set on the text paint in build; the
        // point is the bubble's center offset by its top-left corner.
        drawTextVerticallyCentered(canvas, text, x + r.centerX(), y + r.centerY(), textPaint);
    }    
}
