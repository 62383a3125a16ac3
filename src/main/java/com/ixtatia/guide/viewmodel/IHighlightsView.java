/*
 * Node view typed to the full highlights structure, adding no methods.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.model.api.structure.GuideHighlightsStructure;

public interface IHighlightsView extends IGuideBaseNodeView<GuideHighlightsStructure> {
}
