/*
 * Content node view that also shows whether the node is bookmarked and whether its bookmark
 * control is clickable.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.model.api.structure.GuideContentStructure;

public interface IGuideContentView extends IGuideBaseNodeView<GuideContentStructure> {

    void setBookmarked(boolean isBookmarked);

    void setBookmarkClickable(boolean clickable);
}
