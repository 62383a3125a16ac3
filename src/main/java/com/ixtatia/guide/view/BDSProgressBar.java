/*
 * Draws a circular progress ring in two colours: a primary arc and a secondary arc that completes
 * the circle, with transparent gaps erased at both arc ends. Colours, stroke and gap ratios, start
 * angle and infinite mode come from XML attributes. onLayout sizes the strokes and the arc
 * rectangle from the view width. onDraw draws either a spinning arc driven by animation time or a
 * fixed arc taken from the progress value.
 */
package com.ixtatia.guide.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixtatia.guide.R;

public class BDSProgressBar extends View {

    private final int mPrimaryColor;
    private final int mSecondaryColor;
    private final float mStrokeWidthRatio;
    private final float mGapWidthRatio;
    private final int mStartAngleOffset;
    /**
     * A fraction of a full turn; values outside 0 to 1 are clamped when drawn.
     */
    private float mProgress = 0;
    private boolean mInfinite;

    private final Paint mPrimaryPaint;
    private final Paint mSecondaryPaint;
    private final Paint mClearPaint;
    private float mStrokeWidth;
    private float mGapWidth;

    private RectF mDrawRect;

    public BDSProgressBar(Context context) {
        this(context, null, 0);
    }

    public BDSProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BDSProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.BDSProgressBar);
        mPrimaryColor = array.getColor(R.styleable.BDSProgressBar_primaryColor, getResources().getColor(R.color.bds_primary));
        mSecondaryColor = array.getColor(R.styleable.BDSProgressBar_secondaryColor, getResources().getColor(R.color.bds_secondary));
        mStrokeWidthRatio = array.getFloat(R.styleable.BDSProgressBar_strokeWidthRatio, 0.1f);
        mGapWidthRatio = array.getFloat(R.styleable.BDSProgressBar_gapWidthRatio, 0.1f);
        mStartAngleOffset = array.getInt(R.styleable.BDSProgressBar_startAngle, -90);
        mInfinite = array.getBoolean(R.styleable.BDSProgressBar_infinite, true);
        array.recycle();

        mPrimaryPaint = new Paint();
        mSecondaryPaint = new Paint();
        mClearPaint = new Paint();
        init();
    }

    public void setInfinite(boolean infinite) {
        mInfinite = infinite;
        postInvalidate();
    }

    public void setProgress(final float progress) {
        mProgress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mInfinite) {
            drawInfiniteProgress(canvas);
        } else {
            drawFiniteProgress(canvas);
        }
    }

    private void drawInfiniteProgress(Canvas canvas) {
        long time = AnimationUtils.currentAnimationTimeMillis();
        long speedDivider = 5L; // one degree every 5 milliseconds
        long offsetAngle = 135L;
        // Example: at 1000 ms both angles advance by 200, giving start 200 and end 335; the arc
        // always spans 135 degrees.
        long start = (time / speedDivider) % 360L;
        long end = (time / speedDivider) % 360L + offsetAngle;
        drawWithAngles(canvas, start, end);
        // Requesting another redraw from inside onDraw keeps new frames coming for as long as
        // infinite mode is on.
        postInvalidate();
    }

    private void drawFiniteProgress(Canvas canvas) {
        float start = 0;
        // Example: progress 0.25 gives end 90; 1.5 is clamped to 360 and -0.2 to 0.
        float end = Math.min(Math.max(0, mProgress * 360), 360);
        drawWithAngles(canvas, start, end);
    }


    private void drawWithAngles(Canvas canvas, float start, float end) {
        start += mStartAngleOffset;
        end += mStartAngleOffset;
        // Example: progress 0.25 with the default offset of -90 gives start -90, end 0 and sweep
        // 90; the secondary arc then runs from 0 for 270 degrees, closing the circle.
        float sweep = end - start;
        canvas.drawArc(mDrawRect, start, sweep, false, mPrimaryPaint);
        canvas.drawArc(mDrawRect, end, 360 - sweep, false, mSecondaryPaint);

        // Lines from the centre along each end angle cut a gap through the ring using the CLEAR
        // paint.
        drawLineOnAngle(canvas, start, mClearPaint);
        drawLineOnAngle(canvas, end, mClearPaint);
    }

    private void init() {
        mPrimaryPaint.setColor(mPrimaryColor);
        mPrimaryPaint.setStyle(Paint.Style.STROKE);
        mPrimaryPaint.setAntiAlias(true);

        mSecondaryPaint.setColor(mSecondaryColor);
        mSecondaryPaint.setStyle(Paint.Style.STROKE);
        mSecondaryPaint.setAntiAlias(true);

        mClearPaint.setStyle(Paint.Style.STROKE);
        mClearPaint.setAntiAlias(true);
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        mDrawRect = new RectF();

        // The software layer gives the view its own bitmap, so CLEAR turns the pixels of the arcs
        // just drawn transparent.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateStrokeWidth();
        // Insetting by the stroke width keeps the thick stroke inside the view. Example: width 200
        // with ratio 0.1 gives a 20 px stroke and an arc rectangle from 20 to 180.
        mDrawRect.set(mStrokeWidth, mStrokeWidth, getWidth() - mStrokeWidth, getHeight() - mStrokeWidth);
    }

    private void updateStrokeWidth() {
        mStrokeWidth = getWidth() * mStrokeWidthRatio;
        mGapWidth = getWidth() * mGapWidthRatio;
        mPrimaryPaint.setStrokeWidth(mStrokeWidth);
        mSecondaryPaint.setStrokeWidth(mStrokeWidth);
        mClearPaint.setStrokeWidth(mGapWidth);
    }

    private void drawLineOnAngle(Canvas canvas, float angle, Paint paint) {
        int cx = getWidth()/2;
        int cy = getHeight()/2;

        // Using cx and cy as radii puts the end point on the view's edge, which is far enough out
        // to cut through the ring.
        float x1 = (float) (cx + cx * Math.cos(Math.toRadians(angle)));
        float y1 = (float) (cy + cy * Math.sin(Math.toRadians(angle)));

        canvas.drawLine(cx, cy, x1, y1, paint);
    }
}
