/*
 * Base activity that adds an optional breadcrumb control to the toolbar, an optional image overlay
 * and a back button. Each setContentView call binds views with ButterKnife and creates a fresh
 * breadcrumb adapter, so it must run before any title or breadcrumb call. While the breadcrumb
 * control is visible, titles go to the adapter; otherwise they go to the normal activity title.
 * Choosing a breadcrumb posts a BreadcrumbClickedEvent on the event bus, and back first closes an
 * open image overlay.
 */
package com.ixtatia.guide;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.ixtatia.guide.adapter.BreadcrumbsAdapter;
import com.ixtatia.guide.data.EventBusService;
import com.ixtatia.guide.data.event.BreadcrumbClickedEvent;
import com.ixtatia.guide.data.parcelable.Breadcrumb;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.view.ImagesOverlay;

public class GuideBaseActivity extends ProjectBaseActivity {

    @BindView(R.id.toolbar_spinner)
    @Nullable
    public Spinner mBreadcrumbSpinner;

    @BindView(R.id.breadcrumbs_layout)
    @Nullable
    public RelativeLayout mBreadCrumbsLayout;

    @BindView(R.id.images_overlay)
    @Nullable
    public ImagesOverlay mImagesOverlay;

    private BreadcrumbsAdapter mBreadcrumbsAdapter;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // Binding must follow super.setContentView, because the views exist only after the layout
        // is inflated.
        ButterKnife.bind(this);
        initBreadcrumbsAdapter();
    }

    @Override
    public void setTitle(CharSequence title) {
        // Routing follows the current view visibility, which setSpinnerEnabled toggles.
        if (isSpinnerEnabled()) {
            mBreadcrumbsAdapter.setTitle(title);
        } else {
            super.setTitle(title);
        }
    }

    @Nullable
    public ImagesOverlay getImagesOverlay() {
        return mImagesOverlay;
    }

    public boolean hasImagesOverlay() {
        return mImagesOverlay != null;
    }

    public CharSequence getCustomTitle() {
        if (isSpinnerEnabled()) {
            return mBreadcrumbsAdapter.getTitle();
        } else {
            return getTitle();
        }
    }

    /**
     * Uses the breadcrumbs layout when the current layout has one and otherwise toggles the
     * spinner directly, which must then be present. The action bar title is hidden while
     * breadcrumbs show and restored when they hide.
     */
    public void setSpinnerEnabled(boolean enabled) {

        ActionBar actionBar = getSupportActionBar();

        if (enabled) {
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
            }

            if (mBreadCrumbsLayout != null) {
                mBreadCrumbsLayout.setVisibility(View.VISIBLE);
            } else {
                mBreadcrumbSpinner.setVisibility(View.VISIBLE);
            }
        } else {
            if (mBreadCrumbsLayout != null) {
                mBreadCrumbsLayout.setVisibility(View.GONE);
            } else {
                mBreadcrumbSpinner.setVisibility(View.GONE);
            }

            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(true);
            }
        }

    }

    public void setSpinnerData(Breadcrumb[] crumbs) {
        mBreadcrumbsAdapter.setBreadcrumbs(crumbs);
    }

    private void initBreadcrumbsAdapter() {

        mBreadcrumbsAdapter = new BreadcrumbsAdapter();
        mBreadcrumbsAdapter.setBreadcrumbSelectedListener(new BreadcrumbsAdapter.BreadcrumbSelectedListener() {
            @Override
            public void onBreadcrumbSelected(Breadcrumb breadcrumb) {
                EventBusService eventBus = SL.get(EventBusService.class);
                eventBus.post(new BreadcrumbClickedEvent(breadcrumb));
            }
        });

        // The adapter exists even when the layout has no spinner, so setSpinnerData works on any
        // layout once setContentView has run.
        if (mBreadcrumbSpinner != null) {
            mBreadcrumbSpinner.setAdapter(mBreadcrumbsAdapter);
            // The adapter also serves as the spinner's selection listener.
            mBreadcrumbSpinner.setOnItemSelectedListener(mBreadcrumbsAdapter);
        }
    }

    /**
     * Layout visibility wins when both views exist; with neither, breadcrumbs count as disabled.
     */
    private boolean isSpinnerEnabled() {

        if (mBreadCrumbsLayout != null) {
            return mBreadCrumbsLayout.getVisibility() == View.VISIBLE;
        } else if (mBreadcrumbSpinner != null) {
            return mBreadcrumbSpinner.getVisibility() == View.VISIBLE;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        if (hasImagesOverlay() && getImagesOverlay().isOpen()) {
            getImagesOverlay().closeImages();
        } else {
            super.onBackPressed();
        }
    }

    @Optional
    @OnClick(R.id.navigation_back)
    public void onClickBackButton() {
        onBackPressed();
    }

}
