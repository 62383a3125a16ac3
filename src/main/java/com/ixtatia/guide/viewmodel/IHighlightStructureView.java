package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.model.api.structure.GuideHighlightsStructure;

public interface IHighlightStructureView extends IGuideBaseNodeView<GuideHighlightsStructure>{
    /**
     * Returns boolean indicating whether this activity shows a single subcategory.
     * @return True, if so.
     */
    boolean isSubcategory();

    /**
     * Position of a category within the highlights structure.
     */
    int getCategoryIndex();

    @Override
    String getArgActivityTitle();
}
