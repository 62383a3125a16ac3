/*
 * Debounces SearchView text changes. Each change is stored and checked again after mDelay
 * milliseconds, and subclasses get onDelayedQueryTextChange only for text that was not replaced in
 * the meantime.
 */
package com.ixtatia.guide.util;

import android.os.Handler;

import androidx.appcompat.widget.SearchView;

public abstract class DelayedQueryTextListener implements SearchView.OnQueryTextListener {
    private Handler mHandler;
    private String mLastSearchedText = null;
    private int mDelay;

    public DelayedQueryTextListener(int delay) {
        mDelay = delay;
        mHandler = new Handler();
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        mLastSearchedText = newText;
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The == compares references, so a later keystroke with a new String makes earlier
                // runnables do nothing. Clearing the field afterwards keeps the same text from
                // firing twice.
                if (mLastSearchedText == newText) {
                    onDelayedQueryTextChange(newText);
                    mLastSearchedText = null;
                }
            }
        }, mDelay);
        return true;
    }

    abstract public void onDelayedQueryTextChange(String newText);
}
