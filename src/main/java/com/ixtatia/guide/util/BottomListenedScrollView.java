/*
 * ScrollView that passes each change of scroll position to an optional ScrollViewListener after
 * the framework has handled it. With no listener set, it behaves like a plain ScrollView.
 */
package com.ixtatia.guide.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class BottomListenedScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener = null;

    public BottomListenedScrollView(Context context) {
        super(context);
    }

    public BottomListenedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BottomListenedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // The listener gets the view and the new and old offsets. Passing null to the setter turns
        // forwarding off.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

}
