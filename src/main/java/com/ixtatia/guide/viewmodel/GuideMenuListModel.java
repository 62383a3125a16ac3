/*
 * Menu list node model that, after the base class caches the data, names the breadcrumb after its
 * title.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.model.api.structure.GuideMenuListStructure;

public class GuideMenuListModel extends GuideBaseNodeModel<IGuideMenuListView, GuideMenuListStructure> {

    @Override
    public void onDataLoaded(GuideMenuListStructure data) {
        super.onDataLoaded(data);
        activateBreadcrumb(mData.title);
    }

}
