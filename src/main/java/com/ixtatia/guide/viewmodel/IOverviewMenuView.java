/*
 * Node view typed to the overview structure, adding no methods.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.model.api.structure.GuideOverviewStructure;

public interface IOverviewMenuView extends IGuideBaseNodeView<GuideOverviewStructure> {
}
