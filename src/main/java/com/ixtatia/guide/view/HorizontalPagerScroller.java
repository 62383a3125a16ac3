/*
 * Page indicator with previous and next arrows for a ViewPager. The constructor inflates the
 * layout, binds the views and makes each arrow move the pager by one page. setPager must be called
 * before any arrow click, since the click handlers and refreshArrowsState read mViewPager. After
 * setPager, the arrows and the localized page text refresh once through a posted runnable and
 * again on every page selection.
 */
package com.ixtatia.guide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtatia.guide.R;
import com.ixtatia.guide.data.LanguageManager;
import com.ixtatia.guide.util.SL;

public class HorizontalPagerScroller extends RelativeLayout {
    private ViewPager mViewPager;
    @BindView(R.id.overview_scroller_left) public ImageView mLeftArrowView;
    @BindView(R.id.overview_scroller_right) public ImageView mRightArrowView;
    @BindView(R.id.overview_scroller_text) public TextView mPageText;

    public HorizontalPagerScroller(Context context) {
        this(context, null);
    }

    public HorizontalPagerScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.view_horizontal_pager_scroller, this, true);
        ButterKnife.bind(this, rootView);

        // ViewPager clamps out-of-range items, so a click at either end leaves the page unchanged.
        mLeftArrowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
            }
        });

        mRightArrowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            }
        });
    }

    public void setPager(ViewPager pager) {
        mViewPager = pager;

        // Deferred to the pager's message queue instead of running now; refreshArrowsState reads
        // the adapter, so the pager needs one by the time this runs.
        pager.post(new Runnable() {
            @Override
            public void run() {
                refreshArrowsState();
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                refreshArrowsState();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Example: current 0 and count 5 hide the left arrow, show the right one, and fill the
     * 'overview.page' pattern with 1 and 5. With count 1, both arrows hide.
     */
    public void refreshArrowsState() {
        int current = mViewPager.getCurrentItem();
        int count = mViewPager.getAdapter().getCount();
        if (current == 0) {
            mLeftArrowView.setVisibility(INVISIBLE);
        } else {
            mLeftArrowView.setVisibility(VISIBLE);
        }

        if (current == count - 1) {
            mRightArrowView.setVisibility(INVISIBLE);
        } else {
            mRightArrowView.setVisibility(VISIBLE);
        }

        String text = SL.get(LanguageManager.class).getUiLocalization("overview.page");
        mPageText.setText(String.format(text, current + 1, count));
    }
}
