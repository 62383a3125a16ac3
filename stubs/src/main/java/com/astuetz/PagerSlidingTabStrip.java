// Small stand-in for com.astuetz:pagerslidingtabstrip, written from this app's callers.
package com.astuetz;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Scrollable row of text tabs for a ViewPager; the selected page's tab is bold and underlined.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout mTabs;
    private ViewPager mPager;
    private PagerAdapter mAdapter;
    private Typeface mTypeface;
    private int mTypefaceStyle;

    // The adapters start empty and get their data later, so the tabs follow adapter changes.
    private final DataSetObserver mAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildTabs();
        }
    };

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            markSelected(position);
        }
    };

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mTabs = new LinearLayout(context);
        mTabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows one tab per page of the pager's current adapter, titled by getPageTitle.
     */
    public void setViewPager(ViewPager pager) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mAdapterObserver);
        }
        if (mPager != null) {
            mPager.removeOnPageChangeListener(mPageListener);
        }
        mPager = pager;
        mAdapter = pager.getAdapter();
        // A pager without an adapter fails here with a NullPointerException, whereas the library
        // throws IllegalStateException. Registering an adapter observer is also this stub's own
        // behaviour: the library rebuilds its tabs only when notifyDataSetChanged is called on the
        // strip.
        mAdapter.registerDataSetObserver(mAdapterObserver);
        pager.addOnPageChangeListener(mPageListener);
        buildTabs();
    }

    public void setTypeface(Typeface typeface, int style) {
        mTypeface = typeface;
        mTypefaceStyle = style;
        markSelected(mPager != null ? mPager.getCurrentItem() : 0);
    }

    private void buildTabs() {
        mTabs.removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(mAdapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            mTabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        markSelected(mPager.getCurrentItem());
    }

    private void markSelected(int position) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            // Bold, underlined text is how this stub marks the selected tab; the library instead
            // draws an indicator line under it.
            tab.setTypeface(mTypeface, selected ? Typeface.BOLD : mTypefaceStyle);
            int flags = tab.getPaintFlags();
            tab.setPaintFlags(selected ? flags | Paint.UNDERLINE_TEXT_FLAG : flags & ~Paint.UNDERLINE_TEXT_FLAG);
            if (selected) {
                final View selectedTab = tab;
                post(new Runnable() {
                    @Override
                    public void run() {
                        smoothScrollTo(selectedTab.getLeft() - (getWidth() - selectedTab.getWidth()) / 2, 0);
                    }
                });
            }
        }
    }
}
