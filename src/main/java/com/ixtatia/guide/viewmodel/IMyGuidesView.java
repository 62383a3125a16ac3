package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.model.local.view.GuideView;

import eu.inloop.viewmodel.IView;

import java.util.List;

/**
 * View that lists the downloaded guides.
 */
public interface IMyGuidesView extends IView {
    /**
     * invalidateImageCache asks the view to fetch the guide images again.
     */
    void setMyGuides(List<GuideView> guides, boolean invalidateImageCache);

    void setUnreadNewsCount(int unreadNewsCount);

    void setLoading();
}
