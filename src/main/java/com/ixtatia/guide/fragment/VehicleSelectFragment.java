/*
 * Shows vehicle categories as pages in a pager with a tab strip, one grid page per category, and
 * shows a notice, a single page without tabs, or tabbed pages depending on how many categories
 * arrive. onCreateView binds the views, installs CategoryFragmentAdapter with an empty list and
 * links the tab strip to the pager, then passes itself to setModelView. CategoriesModel results
 * come back through setLoading and setCategories, and setCategories swaps the adapter's list so
 * the pager re-reads its pages. Tapping the notice layout calls showShutdownDialog.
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
import com.ixtatia.guide.ProjectBaseFragment;
import com.ixtatia.guide.R;
import com.ixtatia.guide.data.UserPreferences;
import com.ixtatia.guide.data.model.local.VehicleCategory;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.util.TextUtil;
import com.ixtatia.guide.viewmodel.CategoriesModel;
import com.ixtatia.guide.viewmodel.ICategoriesView;

import java.util.ArrayList;
import java.util.List;

public class VehicleSelectFragment extends ProjectBaseFragment<ICategoriesView, CategoriesModel> implements ICategoriesView {

    @BindView(R.id.model_select_tabs_container) ViewGroup mPageIndicatorContainer;
    @BindView(R.id.model_select_tabs) PagerSlidingTabStrip mPageIndicator;
    @BindView(R.id.model_select_page) ViewPager mPager;
    @BindView(R.id.no_results) ViewGroup mNoResultsView;
    @BindView(R.id.notice_layout) ViewGroup noticeLayout;
    /**
     * Set by bind in onCreateView and released in onDestroyView; the bound view fields hold views
     * only between those two calls.
     */
    private Unbinder mUnbinder;

    public static VehicleSelectFragment newInstance() {
        return new VehicleSelectFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.fragment_vehicle_select, container, false);
        mUnbinder = ButterKnife.bind(this, viewRoot);

        // Starts with an empty list, so the pager has zero pages until setCategories supplies
        // data; the child fragment manager makes the page fragments children of this fragment.
        FragmentPagerAdapter categoryFragmentAdapter = new CategoryFragmentAdapter(getChildFragmentManager(), new ArrayList<VehicleCategory>(0));
        mPager.setAdapter(categoryFragmentAdapter);
        // The tab strip takes its titles from the adapter's getPageTitle, so it is attached only
        // after the adapter is set.
        mPageIndicator.setViewPager(mPager);
        TextUtil.setCorrectTypefaceToTabStrip(mPageIndicator);
        setBackgroundGradients();
        // Called after the pager and adapter exist, since setCategories later casts and updates
        // that adapter.
        setModelView(this);
        noticeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShutdownDialog();
            }
        });

        return viewRoot;
    }

    @Override
    public void onDestroyView() {
        // Nulls the bound view fields before the base class tears down; a second unbind on the
        // same binding throws.
        mUnbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public String getSelectedLanguage() {
        return SL.get(UserPreferences.class).getSelectedLanguage();
    }

    @Override
    public Class<CategoriesModel> getViewModelClass() {
        return CategoriesModel.class;
    }

    @Override
    public void setLoading() {
        showProgressBar();
    }

    @Override
    public void setCategories(List<VehicleCategory> categories) {
        hideProgressBar();
        // An empty list shows only the notice. One category shows the pager without the tab strip
        // container, and two or more show both. mNoResultsView is hidden in every branch.
        if (categories.isEmpty()) {
            noticeLayout.setVisibility(View.VISIBLE);
            mPageIndicatorContainer.setVisibility(View.GONE);
            mPager.setVisibility(View.GONE);
            mNoResultsView.setVisibility(View.GONE);
        } else {
            noticeLayout.setVisibility(View.GONE);
            if (categories.size() == 1) {
                mPageIndicatorContainer.setVisibility(View.GONE);
            } else if (categories.size()>1) {
                mPageIndicatorContainer.setVisibility(View.VISIBLE);
            }
            mPager.setVisibility(View.VISIBLE);
            mNoResultsView.setVisibility(View.GONE);
        }
        setBackgroundGradients();

        // The cast holds because onCreateView installed a CategoryFragmentAdapter; the list is
        // handed over after the visibility changes.
        CategoryFragmentAdapter adapter = (CategoryFragmentAdapter) mPager.getAdapter();
        adapter.updateCategories(categories);
    }

    private void setBackgroundGradients() {
    }

    /**
     * Maps each pager position to a VehicleSelectGridFragment for categories.get(position);
     * getCount, getItem and getPageTitle all read the same list, so every position the pager asks
     * for is inside it.
     */
    private static class CategoryFragmentAdapter extends FragmentPagerAdapter {

        private List<VehicleCategory> categories;

        public CategoryFragmentAdapter(FragmentManager fm, List<VehicleCategory> categories) {
            super(fm);
            this.categories = categories;
        }

        public void updateCategories(List<VehicleCategory> categories) {
            this.categories = categories;
            // notifyDataSetChanged makes the pager re-read getCount. FragmentPagerAdapter reuses a
            // fragment it already holds for a position, so getItem runs only for positions without
            // one.
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return VehicleSelectGridFragment.newInstance(categories.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).title;
        }

        @Override
        public int getCount() {
            return categories.size();
        }
    }

}
