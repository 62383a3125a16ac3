/*
 * Shows an overview image with a pager of items, where each page is an OverviewDetailItemFragment.
 * A background picture covers the whole overview, and in portrait a second picture shows the
 * selected item. The model delivers the structure to setData, which feeds the pager adapter, sizes
 * both images from the structure's pixel dimensions and restores the page index kept in the view
 * model. Page changes go back to the view model through setSelectedPageIndex. In landscape the
 * item picture is not loaded, the pager scroller is hidden and pages fade and slide through
 * LandscapePageTransformer.
 */
package com.ixtatia.guide.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtatia.guide.GuideBaseFragment;
import com.ixtatia.guide.R;
import com.ixtatia.guide.data.URLTranslator;
import com.ixtatia.guide.data.model.api.structure.GuideOverviewStructure;
import com.ixtatia.guide.data.parcelable.Breadcrumb;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.view.AspectRatioImageView;
import com.ixtatia.guide.view.HorizontalPagerScroller;
import com.ixtatia.guide.viewmodel.IOverviewDetailView;
import com.ixtatia.guide.viewmodel.OverviewDetailModel;
import com.squareup.picasso.Picasso;

public class OverviewDetailFragment
        extends GuideBaseNodeFragment<IOverviewDetailView, OverviewDetailModel, GuideOverviewStructure>
        implements IOverviewDetailView {

    /**
     * Index of the first opened item, stored by createBundle as an int parsed from the string that
     * the base bundle also receives.
     */
    private static final String ARG_OPENED_ITEM_INDEX = "openedItemIndex";

    private Unbinder mUnbinder;

    @BindView(R.id.img_overview_background)
    public AspectRatioImageView mBackgroundView;
    @BindView(R.id.img_overview_item)
    public AspectRatioImageView mItemView;
    @BindView(R.id.overview_pager)
    public ViewPager mItemsPager;
    @BindView(R.id.overview_pager_scroller)
    public HorizontalPagerScroller mPagerScroller;

    private OverviewItemsAdapter mAdapter;

    public static Bundle createBundle(String guideLanguageCode, String guideCode, boolean isOnlineGuide, Breadcrumb[] breadcrumbs, String guideNodeId, String guideNodeTitle, String selectedItemIndex) {
        Bundle bundle = GuideBaseFragment.createBundle(guideLanguageCode, guideCode, isOnlineGuide, breadcrumbs, guideNodeId, guideNodeTitle, selectedItemIndex);

        // A non-numeric index throws NumberFormatException here: "2" becomes 2, but "" fails.
        bundle.putInt(ARG_OPENED_ITEM_INDEX, Integer.parseInt(selectedItemIndex));

        return bundle;
    }

    public static OverviewDetailFragment newInstance(Bundle args) {
        OverviewDetailFragment fragment = new OverviewDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_overview_detail, container, false);
        mUnbinder = ButterKnife.bind(this, v);

        // The adapter starts with zero pages; pages appear only after setData hands it a
        // structure.
        mAdapter = new OverviewItemsAdapter(getChildFragmentManager(), getGuideLanguageCode(), getGuideCode(), isOnlineGuide(), getPreviousActivityBreadcrumbs(), getGuideNodeId());

        mItemsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // In landscape mItemView is left alone; its binding is optional, so the landscape
                // layout may not contain it.
                if (!isLandscape()) {
                    Picasso.get()
                            .load(mAdapter.getItemBackgroundUrl(position))
                            .into(mItemView);
                }

                // Records the page so setData can select it again the next time a structure is
                // applied.
                getViewModel().setSelectedPageIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mItemsPager.setAdapter(mAdapter);
        // Portrait clears any transformer and shows the scroller, so each branch leaves a defined
        // state.
        if (isLandscape()) {
            mItemsPager.setPageTransformer(false, new LandscapePageTransformer());
            mPagerScroller.setVisibility(View.GONE);
        } else {
            mItemsPager.setPageTransformer(false, null);
            mPagerScroller.setVisibility(View.VISIBLE);
        }

        initActivityTitle();

        setModelView(this);

        return v;
    }

    @Override
    public void onDestroyView() {
        mUnbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public int getSelectedItem() {
        // The model reads this as the initially opened item; without createBundle's int, getInt
        // returns 0.
        return getArguments().getInt(ARG_OPENED_ITEM_INDEX);
    }

    @Override
    public void setDisplayedItem(int index) {
        // Jumps without animation and loads that item's picture, unlike the animated
        // setCurrentItem at the end of setData.
        mItemsPager.setCurrentItem(index, false);

        Picasso.get()
                .load(mAdapter.getItemBackgroundUrl(index))
                .into(mItemView);
    }

    @Override
    public Class<OverviewDetailModel> getViewModelClass() {
        return OverviewDetailModel.class;
    }

    @Override
    public Class<GuideOverviewStructure> getNodeStructureClass() {
        return GuideOverviewStructure.class;
    }

    @Override
    public void setData(GuideOverviewStructure modelStructure) {
        // The adapter must have the structure before setCurrentItem below, or the pager would have
        // no pages to select.
        super.setData(modelStructure);
        mAdapter.updateStructure(modelStructure);

        // Height over width: 600 by 800 gives 0.75. Both images use the same ratio, so they get
        // the same height for a given width.
        float heightRatio = (float) modelStructure.imageHeight / modelStructure.imageWidth;
        mBackgroundView.setHeightAspectRatio(heightRatio);

        String backgroundImgUrl = SL.get(URLTranslator.class).asGuideResource(
                modelStructure.imageUrl,
                getGuideLanguageCode(),
                getGuideCode(),
                isOnlineGuide()
        );
        // Decodes at the structure's own pixel size, the same dimensions the ratio came from.
        Picasso.get()
                .load(backgroundImgUrl)
                .resize(modelStructure.imageWidth, modelStructure.imageHeight)
                .into(mBackgroundView);

        if (!isLandscape()) {
            mItemView.setHeightAspectRatio(heightRatio);

            // Indexes items with the view model's selected page, so the picture matches the
            // restored page; an index past the end of the list throws.
            String itemImageUrl = SL.get(URLTranslator.class).asGuideResource(
                    modelStructure.items.get(getViewModel().getSelectedPageIndex()).imageUrl,
                    getGuideLanguageCode(),
                    getGuideCode(),
                    isOnlineGuide()
            );
            Picasso.get()
                    .load(itemImageUrl)
                    .resize(modelStructure.imageWidth, modelStructure.imageHeight)
                    .into(mItemView);
        }

        // The scroller is linked to the pager only once the pager has pages.
        mPagerScroller.setPager(mItemsPager);
        mItemsPager.setCurrentItem(getViewModel().getSelectedPageIndex());

        setActivityTitle(modelStructure.title);
    }

    /**
     * A static class, so it keeps no reference to the fragment; it holds the guide identifiers and
     * puts them into each page's bundle.
     */
    private static class OverviewItemsAdapter extends FragmentStatePagerAdapter {

        String mGuideLanguageCode;
        String mGuideCode;
        boolean mIsGuideOnline;
        Breadcrumb[] mActivityBreadcrumbs;
        String mGuideNodeId;

        private GuideOverviewStructure mOverviewStructure;

        public OverviewItemsAdapter(FragmentManager fragmentManager, String guideLanguageCode,
                                    String guideCode, boolean isOnline, Breadcrumb[] activityBreadcrumbs, String guideNodeId) {
            super(fragmentManager);

            mGuideLanguageCode = guideLanguageCode;
            mGuideCode = guideCode;
            mIsGuideOnline = isOnline;
            mActivityBreadcrumbs = activityBreadcrumbs;
            mGuideNodeId = guideNodeId;
        }

        /**
         * Notifying makes the pager read getCount again after the structure is replaced.
         */
        public void updateStructure(GuideOverviewStructure data) {
            mOverviewStructure = data;
            notifyDataSetChanged();
        }

        /**
         * Builds a new page fragment whenever the pager asks for one, passing the item title and
         * position in its bundle.
         */
        @Override
        public Fragment getItem(int position) {
            GuideOverviewStructure.Item item = mOverviewStructure.items.get(position);

            Bundle args = OverviewDetailItemFragment.createBundle(
                    mGuideLanguageCode,
                    mGuideCode,
                    mIsGuideOnline,
                    mActivityBreadcrumbs,
                    mGuideNodeId,
                    item.title,
                    position
            );

            return OverviewDetailItemFragment.newInstance(args);
        }

        @Override
        public int getCount() {
            // Zero until updateStructure is called, so the pager never calls getItem before a
            // structure exists.
            return mOverviewStructure != null ? mOverviewStructure.items.size() : 0;
        }

        /**
         * Uses the same resource translation as setData uses for the item picture, keyed by the
         * guide's language, code and online flag.
         */
        public String getItemBackgroundUrl(int index) {
            GuideOverviewStructure.Item item = mOverviewStructure.items.get(index);

            return SL.get(URLTranslator.class).asGuideResource(
                    item.imageUrl,
                    mGuideLanguageCode,
                    mGuideCode,
                    mIsGuideOnline
            );
        }
    }

    /**
     * Used only in landscape: pages fade as they leave the centre and are pulled back over most of
     * their offset, so neighbouring pages sit close to the current one.
     */
    private static class LandscapePageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // Pages more than one width away are hidden and their translation reset.
            if (Math.abs(position) > 1) {
                // out of screen
                page.setAlpha(0);
                page.setTranslationX(0);
                return;
            }

            // 0 ... current, 0-1 ... on the right, 1 it is just next to us (so
            // our current is in position -1

            float absPosition = Math.abs(position);
            float inversedAbsPosition = 1 - absPosition;

            // Alpha falls linearly: position 0.25 gives alpha 0.75, and the power of 1 leaves the
            // value unchanged.
            page.setAlpha((float) Math.pow(inversedAbsPosition, 1));

            // Pulls the page back by 90% of its offset: at position 0.5 it sits 0.5 - 0.45 = 0.05
            // widths from centre instead of 0.5.
            page.setTranslationX(-page.getWidth() * (0.9f * position));
        }
    }
}
