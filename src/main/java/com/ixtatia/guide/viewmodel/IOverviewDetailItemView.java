/*
 * Overview node view for one element, identified by its element index.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.model.api.structure.GuideOverviewStructure;

public interface IOverviewDetailItemView extends IGuideBaseNodeView<GuideOverviewStructure> {

    int getElementIndex();

}
