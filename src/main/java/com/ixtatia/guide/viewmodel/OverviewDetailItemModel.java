/*
 * Overview node model for a single item; each bind stores the element index the view reports,
 * which getItemIndex returns.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.model.api.structure.GuideOverviewStructure;

public class OverviewDetailItemModel extends GuideBaseNodeModel<IOverviewDetailItemView, GuideOverviewStructure> {

    private int mItemIndex;

    @Override
    public void onBindView(final IOverviewDetailItemView view) {
        super.onBindView(view);
        mItemIndex = view.getElementIndex();
    }

    /**
     * @return the itemIndex
     */
    public int getItemIndex() {
        return mItemIndex;
    }

}
