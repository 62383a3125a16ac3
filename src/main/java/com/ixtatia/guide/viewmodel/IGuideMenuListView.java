/*
 * Node view typed to the menu list structure, adding no methods.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.model.api.structure.GuideMenuListStructure;

public interface IGuideMenuListView extends IGuideBaseNodeView<GuideMenuListStructure> {
}
