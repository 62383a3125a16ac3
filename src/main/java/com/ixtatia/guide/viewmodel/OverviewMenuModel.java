/*
 * Overview menu node model; once the overview structure loads, it activates a breadcrumb with the
 * structure's title.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.model.api.structure.GuideOverviewStructure;

public class OverviewMenuModel extends GuideBaseNodeModel<IOverviewMenuView, GuideOverviewStructure> {

    @Override
    public void onDataLoaded(final GuideOverviewStructure data) {
        super.onDataLoaded(data);
        activateBreadcrumb(data.title);
    }

}
