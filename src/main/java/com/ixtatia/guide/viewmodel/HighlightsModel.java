package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.model.api.structure.GuideHighlightsStructure;

public class HighlightsModel extends GuideBaseNodeModel<IHighlightsView, GuideHighlightsStructure> {

    @Override
    public void onDataLoaded(GuideHighlightsStructure data) {
        super.onDataLoaded(data);
        // Title breadcrumb is activated only after data arrives.
        activateBreadcrumb(mData.title);
    }

}
