/*
 * Horizontal strip of items in a RecyclerView with scroll arrows on each side. The constructor
 * inflates the layout and binds its views, onFinishInflate adds a horizontal LinearLayoutManager
 * and a scroll listener, and setAdapter supplies the items. Each arrow click moves one item beyond
 * the fully visible range. Every scroll updates the arrows: the left one hides at the first item,
 * the right one at the last.
 */
package com.ixtatia.guide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtatia.guide.R;

public class HorizontalMenu extends RelativeLayout {
    @BindView(R.id.rcl_guide_home) RecyclerView mList;
    @BindView(R.id.imgbtn_guide_home_left) FrameLayout mScrollLeftView;
    @BindView(R.id.imgbtn_guide_home_right) FrameLayout mScrollRightView;

    /**
     * Must be set through setAdapter before the list scrolls or the right arrow is clicked,
     * because both read its item count.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private LinearLayoutManager mRclManager;

    public HorizontalMenu(Context context) {
        this(context, null);
    }

    public HorizontalMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.view_horizontal_menu, this, true);
        ButterKnife.bind(this, rootView);
    }

    /**
     * The framework calls this only when the view is inflated from XML; the layout manager, the
     * scroll listener and the initial hidden left arrow all depend on it.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mRclManager = new LinearLayoutManager(getContext());
        mRclManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mList.setLayoutManager(mRclManager);
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateScrollArrows(mAdapter, mRclManager);
            }
        });

        // The list starts at position 0, so the left arrow starts hidden; the right arrow keeps
        // its layout state until the first scroll event.
        mScrollLeftView.setVisibility(INVISIBLE);
    }

    @OnClick(R.id.imgbtn_guide_home_left)
    public void onLeftArrowClick() {
        // Example: if item 3 is the first fully visible item, the list scrolls to item 2. If no
        // item is fully visible, the lookup returns -1, the result is -2 and nothing happens.
        int gotoPosition = mRclManager.findFirstCompletelyVisibleItemPosition() - 1;
        if (gotoPosition >= 0) {
            mList.smoothScrollToPosition(gotoPosition);
        }
    }

    @OnClick(R.id.imgbtn_guide_home_right)
    public void onRightArrowClick() {
        int lastPosition = mRclManager.findLastCompletelyVisibleItemPosition();
        if (lastPosition < mAdapter.getItemCount() - 1) {
            mList.smoothScrollToPosition(lastPosition + 1);
        }
    }

    public void setAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        mAdapter = adapter;
        mList.setAdapter(adapter);
    }

    private void updateScrollArrows(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, LinearLayoutManager llm) {
        int first = llm.findFirstCompletelyVisibleItemPosition();
        int last = llm.findLastCompletelyVisibleItemPosition();
        if (last != adapter.getItemCount() - 1) {
            mScrollRightView.setVisibility(View.VISIBLE);
        } else {
            mScrollRightView.setVisibility(View.INVISIBLE);
        }
        if (first == 0) {
            mScrollLeftView.setVisibility(View.INVISIBLE);
        } else {
            mScrollLeftView.setVisibility(View.VISIBLE);
        }
    }
}
