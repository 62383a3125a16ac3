/*
 * Overview detail node model that tracks the selected page index and, once the overview structure
 * loads, activates a breadcrumb with its title.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.model.api.structure.GuideOverviewStructure;

public class OverviewDetailModel extends GuideBaseNodeModel<IOverviewDetailView, GuideOverviewStructure> {

    private int mSelectedPage = 0;

    @Override
    public void onBindView(final IOverviewDetailView view) {
        super.onBindView(view);
        // The view's selected item is taken only while no data is held, so later binds keep the
        // index set through setSelectedPageIndex.
        if (mData == null) {
            mSelectedPage = view.getSelectedItem();
        }
    }

    @Override
    public void onDataLoaded(final GuideOverviewStructure data) {
        super.onDataLoaded(data);
        activateBreadcrumb(data.title);
    }

    /**
     * @param selectedPage
     *            the selectedPage to set
     */
    public void setSelectedPageIndex(final int selectedPage) {
        mSelectedPage = selectedPage;
    }

    /**
     * @return the selectedPage
     */
    public int getSelectedPageIndex() {
        return mSelectedPage;
    }

}
