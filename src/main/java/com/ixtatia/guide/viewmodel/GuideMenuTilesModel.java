/*
 * Tile menu node model that titles the breadcrumb from the loaded structure once the base class
 * has cached it.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.model.api.structure.GuideMenuTilesStructure;

public class GuideMenuTilesModel extends GuideBaseNodeModel<IGuideMenuTilesView, GuideMenuTilesStructure> {

    @Override
    public void onDataLoaded(GuideMenuTilesStructure data) {
        super.onDataLoaded(data);
        activateBreadcrumb(mData.title);
    }

}
