/*
 * Node view typed to the tile menu structure, with no methods of its own.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.model.api.structure.GuideMenuTilesStructure;

public interface IGuideMenuTilesView extends IGuideBaseNodeView<GuideMenuTilesStructure> {
}
