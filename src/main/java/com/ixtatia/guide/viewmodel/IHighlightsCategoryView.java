package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.model.api.structure.GuideHighlightsStructure;

/**
 * View for one highlights category.
 */
public interface IHighlightsCategoryView extends IGuideBaseNodeView<GuideHighlightsStructure.Category> {
    /**
     * Returns boolean indicating whether this activity shows a single subcategory.
     * @return True, if so.
     */
    boolean isSubcategory();

    /**
     * Index into the loaded structure's categories when this is not a subcategory; must be in
     * range.
     */
    int getCategoryIndex();

    @Override
    String getArgActivityTitle();
}
