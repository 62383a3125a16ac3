/*
 * Shows a highlights structure that is either the whole structure or a single subcategory, as
 * decided by the bound view's isSubcategory. For a subcategory it fetches a Category node, wraps
 * it as a one-category structure, and titles the breadcrumb from the loaded data. Otherwise it
 * fetches the full structure and titles the breadcrumb from the view's activity title.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.model.api.structure.GuideHighlightsStructure;
import com.ixtatia.guide.data.request.GuideNodeRequest;
import com.ixtatia.guide.util.SL;

import java.util.ArrayList;

public class HighlightStructureModel extends GuideBaseNodeModel<IHighlightStructureView, GuideHighlightsStructure> {

    /**
     * Cached so that onDataLoaded, which has no view argument, can choose the breadcrumb source.
     */
    private boolean mIsSubcategory;

    @Override
    public void onBindView(IHighlightStructureView view) {
        super.onBindView(view);
        mIsSubcategory = view.isSubcategory();

        if (!mIsSubcategory)
            activateBreadcrumb(view.getArgActivityTitle());
    }

    @Override
    public void onDataLoaded(GuideHighlightsStructure data) {
        super.onDataLoaded(data);
        if (mIsSubcategory)
            activateBreadcrumb(data.title);
    }

    @Override
    protected void loadData(IHighlightStructureView view) {
        // Reads the view directly rather than mIsSubcategory, because the base onBindView calls
        // loadData before that field is set.
        if (view.isSubcategory()) {
            new GuideNodeRequest<>(GuideHighlightsStructure.Category.class, getGuideLanguageCode(),
                    getGuideCode(), isOnlineGuide(), getGuideNodeId(),
                    SL.get(DataAccessProvider.class), new ContentListener<GuideHighlightsStructure.Category>() {
                @Override
                public void onResult(GuideHighlightsStructure.Category data) {
                    // Wrapped in a one-entry list so the view always receives a full structure;
                    // its title names the subcategory's breadcrumb.
                    GuideHighlightsStructure structure = new GuideHighlightsStructure();
                    structure.title = data.title;
                    structure.categories = new ArrayList<>();
                    structure.categories.add(data);
                    onDataLoaded(structure);
                }
            }).dispatch();
        } else {
            new GuideNodeRequest<>(GuideHighlightsStructure.class, getGuideLanguageCode(),
                    getGuideCode(), isOnlineGuide(), getGuideNodeId(),
                    SL.get(DataAccessProvider.class), new ContentListener<GuideHighlightsStructure>() {
                @Override
                public void onResult(GuideHighlightsStructure data) {
                    onDataLoaded(data);
                }
            }).dispatch();
        }
    }

}
