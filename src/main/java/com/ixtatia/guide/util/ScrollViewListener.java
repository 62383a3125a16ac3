/*
 * Callback receiving the new and previous scroll positions of a BottomListenedScrollView.
 */
package com.ixtatia.guide.util;

public interface ScrollViewListener {
    void onScrollChanged(BottomListenedScrollView scrollView,
                         int x, int y, int oldx, int oldy);
}
