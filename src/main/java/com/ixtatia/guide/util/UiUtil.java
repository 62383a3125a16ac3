/*
 * Static Android UI helpers with no state of their own. Some classify the device: tablet when the
 * smallest screen width is at least 600dp, high density from DENSITY_HIGH up, and landscape from
 * the configuration. Others convert dp to pixels, show short toasts, and build notification badges
 * from two theme colors. The layout helpers can only work once views have real sizes. They defer
 * their work with a post, a global layout listener, a one-shot layout change listener or 50 ms
 * polling, then edit LayoutParams and request a new layout.
 */
package com.ixtatia.guide.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.ixtatia.guide.BadgeBuilder;
import com.ixtatia.guide.Const;
import com.ixtatia.guide.R;
import com.ixtatia.guide.data.LanguageManager;
import com.ixtatia.guide.view.ArrowButton;

import java.util.Collection;
import java.util.LinkedList;

public class UiUtil
{
	/**
	 * Mode values for setViewAspectRatio; any other value makes it throw IllegalArgumentException.
	 */
	public static final int							STRETCH_HEIGHT				= 1;
	public static final int							STRETCH_WIDTH				= 2;
	
	public final static boolean isTablet(final Context context)
	{
		// Smallest width is the shorter screen side, so rotating the device does not change the
		// result.
		return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

	public final static void showToast(final Context ctx, String msg)
    {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

	public static int getBDSBackgroundPreferredHeight(final Context ctx)
    {
        // The tablet test comes first, so a high-density tablet gets TABLET_HIGH rather than
        // SMARTPHONE_HIGH. For example, 600dp smallest width at 320 dpi returns
        // TABLET_HIGH_BACKGROUND_HEIGHT.
        if (isTablet(ctx) && isHighDensity(ctx))
        {
            return Const.TABLET_HIGH_BACKGROUND_HEIGHT;
        }
        else if (isTablet(ctx))
        {
            return Const.TABLET_STANDARD_BACKGROUND_HEIGHT;
        }
        else if (isHighDensity(ctx))
        {
            return Const.SMARTPHONE_HIGH_BACKGROUND_HEIGHT;
        }
        return Const.SMARTPHONE_STANDARD_BACKGROUND_HEIGHT;
    }
    public final static int dpToPx(final Context ctx, final int dp)
    {
        // applyDimension multiplies dp by the display density and floor drops the fraction. At
        // density 1.5, 10dp gives 15 px and 3dp gives 4.5, which becomes 4 px.
        return (int) Math.floor(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources().getDisplayMetrics()));
    }
    public final static boolean isHighDensity(final Context ctx)
    {
        return ctx.getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_HIGH;
    }

    public final static void showDeviceIsOffline(final Context ctx)
    {
        // The text comes from LanguageManager through SL, so it follows the current UI
        // localization rather than Android string resources.
        Toast.makeText(ctx, SL.get(LanguageManager.class).getUiLocalization("general.deviceIsOffline"), Toast.LENGTH_SHORT).show();
    }

    public final static void showDeviceIsOnline(final Context ctx)
    {
        Toast.makeText(ctx, SL.get(LanguageManager.class).getUiLocalization("general.deviceIsOnline"), Toast.LENGTH_SHORT).show();
    }

    /**
     * Index 0 is the badge background color and index 1 is the badge text color;
     * createBadgeDrawable depends on this order.
     */
    public static final int[] getNotificationBadgeColorScheme(Context ctx)
    {
        final Resources res = ctx.getResources();
        return new int[]
        { res.getColor(R.color.badge_first), res.getColor(R.color.badge_second) };
    }

    /**
     * Depth-first walk where each item is added before its submenu's items. For a menu [A with
     * submenu (A1, A2), B] the result is A, A1, A2, B.
     */
    public final static Collection<MenuItem> getAllMenuItems(final Menu menu)
    {
        LinkedList<MenuItem> list = new LinkedList<MenuItem>();
        for (int cnt = 0, size = menu.size(); cnt < size; cnt++)
        {

            MenuItem item = menu.getItem(cnt);
            list.add(item);
            if (item.hasSubMenu())
            {
                list.addAll(getAllMenuItems(item.getSubMenu()));
            }
        }
        return list;
    }
    public static boolean isLandscape(Context ctx)
    {
        return ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Returns size of window.
     *
     * @param context activity/service
     * @return window size.
     */
    public static Point getWindowSize(final Context context)
    {
        // The size is in pixels with x as width and y as height; stretchViewToWindowHeightRatio
        // reads y.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);

        return size;
    }

    /**
     * Uses the window token of v, so v must be attached to a window for the call to target that
     * window's keyboard.
     */
    public final static void hideKeyboard(Context ctx, View v)
    {
        ((InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
    public final static Drawable createBadgeDrawable(Context ctx, Drawable original, String text)
    {
        final int[] colorScheme = getNotificationBadgeColorScheme(ctx);
        // Scales the intrinsic height by display density, so 24 at density 2.0 gives 48.
        int height = (int) (original.getIntrinsicHeight() * ctx.getResources().getDisplayMetrics().density);
        return new BadgeBuilder(original).setText(text).setBadgeColor(colorScheme[0]).setTextColor(colorScheme[1]).setDrawableHeight(height)
                .build();
    }

    /**
     * Gives all visible views the width of the widest one, but only if that many equal widths fit
     * inside the container.
     */
    public static void setSameWidthToViews(final ViewGroup container, final View... views)
    {
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {

            @Override
            public void onGlobalLayout()
            {
                int maxWidth = Integer.MIN_VALUE;
                for (final View view : views)
                {
                    if (view.getVisibility() == View.VISIBLE)
                    {
                        // Returning here keeps the listener registered, so the check repeats on
                        // the next layout pass until every visible view has been measured.
                        if (view.getWidth() == 0) // that means views weren't draw already
                        {
                            return;
                        }
                        maxWidth = Math.max(maxWidth, view.getWidth());
                    }
                }
                // Multiplies by the count of all views, hidden ones included. With 3 views and a
                // widest of 100 px the total is 300, so widths are unified only if the container
                // is wider than 300 px.
                int totalWidth = views.length * maxWidth;

                if (totalWidth < container.getWidth())
                {
                    for (final View view : views)
                    {
                        if (view.getVisibility() == View.VISIBLE)
                        {
                            view.getLayoutParams().width = maxWidth;
                        }

                    }
                }
                // Removed after the first pass in which all visible views had widths, whether or
                // not the widths were changed.
                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    public static void ensureViewNotWiderThanOtherView(final View limited, final View compared)
    {
        // The nested posts run the sizing after the message queue has handled both views, by which
        // point both normally have measured widths.
        limited.post(new Runnable()
        {

            @Override
            public void run()
            {

                compared.post(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        ViewGroup.LayoutParams layoutParams = limited.getLayoutParams();
                        int comparedWidth = compared.getWidth();
                        int limitedWidth = limited.getWidth();

                        // Caps the width at the other view's width minus margin_large. With
                        // compared at 400, a 32 px margin and limited at 500, the width becomes
                        // 368; a limited width of 300 stays 300.
                        layoutParams.width = Math.min(comparedWidth - (int) limited.getResources().getDimension(R.dimen.margin_large), limitedWidth);
                        limited.setLayoutParams(layoutParams);
                        limited.requestLayout();
                    }
                });
            }
        });

    }

    /**
     * Only grows the view, never shrinks it. With a window height of 1920 and ratio 0.5 the target
     * is 960: an 800 px view becomes 960, while a 1000 px view is left alone.
     */
    public static void stretchViewToWindowHeightRatio(final View view, final float ratio)
    {
        view.post(new Runnable()
        {

            @Override
            public void run()
            {
                int viewHeight = view.getHeight();
                int windowRatioHeight = (int) (getWindowSize(view.getContext()).y * ratio);
                if (viewHeight <= windowRatioHeight)
                {
                    view.getLayoutParams().height = windowRatioHeight;
                    view.requestLayout();
                }
            }
        });

    }

    public static void runAfterViewIsLandscape(final View view, final Runnable callback)
    {
        new Runnable()
        {

            @Override
            public void run()
            {
                // The first check runs synchronously on the caller's thread. In portrait the
                // callback runs at once; in landscape it waits until the view is measured with
                // height no greater than width.
                if (!isLandscape(view.getContext())
                        || (view.getHeight() != 0 && view.getWidth() != 0 && view.getHeight() <= view.getWidth()))
                {
                    callback.run();
                }
                else
                {
                    // Re-posts this same Runnable every 50 ms until the condition holds.
                    view.postDelayed(this, 50);
                }

            }
        }.run();

    }

    /**
     * Set aspect of view to desired value based on already set size value.
     *
     * @param view view whose aspect should be changed.
     * @param desiredAspect desired aspect. Assumed non-zero value.
     * @param stretchDimension one of {@link #STRETCH_HEIGHT} or {@link #STRETCH_WIDTH}.
     * @param runAfterUpdate optional {@link Runnable} that will be run after the
     * 			update is made.
     */
    public static void setViewAspectRatio(View view, float desiredAspect, int stretchDimension,
            @Nullable Runnable runAfterUpdate)
    {
        if (stretchDimension != STRETCH_HEIGHT && stretchDimension != STRETCH_WIDTH)
        {
            throw new IllegalArgumentException("Incorrect stretch mode set: " + stretchDimension);
        }

        // Uses the current measured sizes, so before the first layout both are 0 and the computed
        // dimension is 0.
        int viewHeight = view.getHeight();
        int viewWidth = view.getWidth();

        // Note, try to keep constraints defined properly (i.e. height/width
        // needs to be either set with specific dp value)
        if (stretchDimension == STRETCH_WIDTH)
        {
            // desiredAspect = width / height

            // stretch on the width aspect
            view.getLayoutParams().width = (int) (viewHeight*desiredAspect);
        }
        else if (stretchDimension == STRETCH_HEIGHT)
        {
            // stretch on the height aspect
            view.getLayoutParams().height = (int) (viewWidth/desiredAspect);
        }

        // With STRETCH_WIDTH, a height of 200 and an aspect of 1.5, the width becomes 300. With
        // STRETCH_HEIGHT, a width of 300 and an aspect of 1.5, the height becomes 200.
        view.requestLayout();

        if (runAfterUpdate != null)
        {
            // Runs synchronously right after requestLayout, before the new layout pass has
            // happened.
            runAfterUpdate.run();
        }
    }

    public static void figureTextViewArrowAlignment(final TextView textView, final ImageView arrowView)
    {
        // A line count of 0 means the text has not been laid out yet, so the arrow choice waits
        // for the parent's next layout change.
        if (textView.getLineCount() == 0)
        {
            final View parent = (View) textView.getParent();
            parent.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
            {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                        int oldBottom)
                {
                    figureArrowLayoutParams(textView, arrowView);
                    // Detaching after the first call makes the listener fire only once.
                    parent.removeOnLayoutChangeListener(this);
                }
            });
        }
        else
        {
            figureArrowLayoutParams(textView, arrowView);
        }
    }

    public static void figureTextViewArrowAlignment(final ArrowButton arrowButton)
    {
        // Delegates using the button's own text and arrow views.
        figureTextViewArrowAlignment(arrowButton.mTextView, arrowButton.mImageView);
    }

    @SuppressWarnings("deprecation")
    private static void figureArrowLayoutParams(final TextView textView, final ImageView arrowView)
    {
        // Multi-line text gets the plain arrow centered vertically. Single-line text gets the
        // baseline arrow aligned to the text's baseline. An anchor of 0 clears whichever rule is
        // not used.
        if (textView.getLineCount() > 1)
        {
            arrowView.setImageResource(R.drawable.ic_arrowleft);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_BASELINE, 0);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        else
        {
            arrowView.setImageResource(R.drawable.ic_arrowleft_baseline);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_BASELINE, textView.getId());
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        }

        // The rules were changed in place on the existing LayoutParams, so a parent layout is
        // needed to apply them. Posting through a Handler on the current looper delays it past the
        // current message, which includes the onLayoutChange call that may have triggered this.
        new Handler().post(new Runnable()
        {
            @Override
            public void run()
            {
                textView.getParent().requestLayout();
            }
        });
    }
}
