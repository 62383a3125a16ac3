/*
 * Overview node view that shows one item at a time and reports the selected index.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.model.api.structure.GuideOverviewStructure;

public interface IOverviewDetailView extends IGuideBaseNodeView<GuideOverviewStructure> {

    void setDisplayedItem(int index);

    int getSelectedItem();

}
