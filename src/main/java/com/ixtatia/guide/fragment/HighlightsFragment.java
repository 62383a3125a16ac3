/*
 * Shows a highlights node as tabs, with one HighlightsCategoryFragment page for each category.
 * setData builds a new FragmentPagerAdapter from the fragment's guide arguments and the delivered
 * structure, attaches it to the ViewPager and links the tab strip to the pager. Each page receives
 * its position as its category index along with the node's title.
 */
package com.ixtatia.guide.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.astuetz.PagerSlidingTabStrip;
import com.ixtatia.guide.GuideBaseFragment;
import com.ixtatia.guide.R;
import com.ixtatia.guide.data.model.api.structure.GuideHighlightsStructure;
import com.ixtatia.guide.data.parcelable.Breadcrumb;
import com.ixtatia.guide.util.TextUtil;
import com.ixtatia.guide.viewmodel.HighlightsModel;
import com.ixtatia.guide.viewmodel.IHighlightsView;

public class HighlightsFragment extends GuideBaseNodeFragment<IHighlightsView, HighlightsModel, GuideHighlightsStructure> implements IHighlightsView {
    @BindView(R.id.highlights_category_tabs)
    PagerSlidingTabStrip mPageIndicator;
    @BindView(R.id.highlights_page)
    ViewPager mPager;
    /**
     * Null until the first setData. The adapter's getCount also returns 0 until it has a
     * structure.
     */
    private HighlightsAdapter mAdapter = null;
    private Unbinder mUnbinder;

    public static HighlightsFragment newInstance(Bundle args) {
        HighlightsFragment fragment = new HighlightsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static Bundle createBundle(String guideLanguageCode, String guideCode, boolean isOnline, Breadcrumb[] breadcrumbs, String nodeId, String activityTitle, final String extra) {
        return GuideBaseFragment.createBundle(guideLanguageCode, guideCode, isOnline, breadcrumbs, nodeId, activityTitle, extra);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_highlights, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        initActivityTitle();
        TextUtil.setCorrectTypefaceToTabStrip(mPageIndicator);

        setModelView(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        mUnbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public Class<HighlightsModel> getViewModelClass() {
        return HighlightsModel.class;
    }

    @Override
    public Class<GuideHighlightsStructure> getNodeStructureClass() {
        return GuideHighlightsStructure.class;
    }

    /**
     * A new pager adapter is built on every data delivery. The tab strip is bound only after the
     * pager has its adapter, as PagerSlidingTabStrip needs one, and builds its tabs from the pages
     * the adapter has then, so updateCategories supplies the structure first.
     */
    @Override
    public void setData(final GuideHighlightsStructure guideNodeStructure) {
        super.setData(guideNodeStructure);
        mAdapter = new HighlightsAdapter(getChildFragmentManager(), getGuideLanguageCode(), getGuideCode(), isOnlineGuide(), getPreviousActivityBreadcrumbs(), getGuideNodeId(), getExtra());
        mAdapter.updateCategories(guideNodeStructure);
        mPager.setAdapter(mAdapter);
        mPageIndicator.setViewPager(mPager);

        setActivityTitle(guideNodeStructure.title);
    }

    private static class HighlightsAdapter extends FragmentPagerAdapter {
        private GuideHighlightsStructure mHighlights;
        private String mGuideLanguageCode;
        private String mGuideCode;
        private Breadcrumb[] mBreadcrumbs;
        private String mNodeId;
        private boolean mGuideOnline;
        private String mExtra;

        public HighlightsAdapter(FragmentManager fm, String guideLanguageCode, String guideCode, boolean isGuideOnline, Breadcrumb[] breadcrumbs, String nodeId, String extra) {
            super(fm);
            this.mGuideLanguageCode = guideLanguageCode;
            this.mGuideCode = guideCode;
            this.mBreadcrumbs = breadcrumbs;
            this.mNodeId = nodeId;
            this.mGuideOnline = isGuideOnline;
            this.mExtra = extra;
        }

        public void updateCategories(GuideHighlightsStructure highlights) {
            mHighlights = highlights;
            this.notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            // All pages share the same node id, breadcrumbs and extra, so only the position tells
            // them apart. FragmentPagerAdapter calls getItem only for positions that have no
            // fragment in the child manager yet, and reuses an existing page otherwise.
            return HighlightsCategoryFragment.newInstance(HighlightsCategoryFragment.createRootCategoryBundle(mGuideLanguageCode, mGuideCode, mGuideOnline, mBreadcrumbs, mNodeId, mExtra, position, mHighlights.title));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab label is the category's title, so the position must be within the categories
            // list.
            return mHighlights.categories.get(position).title;
        }

        @Override
        public int getCount() {
            return (mHighlights != null) ? mHighlights.categories.size() : 0;
        }
    }
}
