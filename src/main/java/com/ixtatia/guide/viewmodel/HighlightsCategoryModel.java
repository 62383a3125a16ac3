/*
 * Shows one highlights category. When the view is a subcategory, the category is fetched directly
 * as a Category node; otherwise it is picked by index from a full highlights structure. Breadcrumb
 * titling follows the same split: the category title for a subcategory, and the view's activity
 * title for the full-structure case.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.model.api.structure.GuideHighlightsStructure;
import com.ixtatia.guide.data.request.GuideNodeRequest;
import com.ixtatia.guide.util.SL;

public class HighlightsCategoryModel extends GuideBaseNodeModel<IHighlightsCategoryView, GuideHighlightsStructure.Category> {

    private boolean mIsSubcategory;

    @Override
    public void onBindView(IHighlightsCategoryView view) {
        super.onBindView(view);
        mIsSubcategory = view.isSubcategory();

        if (!mIsSubcategory)
            activateBreadcrumb(view.getArgActivityTitle());
    }

    @Override
    public void onDataLoaded(GuideHighlightsStructure.Category data) {
        super.onDataLoaded(data);
        if (mIsSubcategory)
            activateBreadcrumb(data.title);
    }

    @Override
    protected void loadData(IHighlightsCategoryView view) {
        // Read before dispatch so the listener captures the index; an out-of-range index makes
        // List.get throw in onResult.
        final int categoryIndex = view.getCategoryIndex();
        if (view.isSubcategory()) {
            // The base load fetches whatever class the view reports from getNodeStructureClass.
            super.loadData(view);
        } else {
            new GuideNodeRequest<>(GuideHighlightsStructure.class, getGuideLanguageCode(),
                    getGuideCode(), isOnlineGuide(), getGuideNodeId(),
                    SL.get(DataAccessProvider.class), new ContentListener<GuideHighlightsStructure>() {
                @Override
                public void onResult(GuideHighlightsStructure data) {
                    onDataLoaded(data.categories.get(categoryIndex));
                }
            }).dispatch();
        }
    }
}
