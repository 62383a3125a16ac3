package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.model.local.view.GuideView;

import eu.inloop.viewmodel.IView;

import java.util.List;

/**
 * View that lists the downloaded guides.
 */
public interface IMyGuidesView extends IView {
    /**
     * requestRegistration asks the view to prompt for registration.
     */
    void setMyGuides(List<GuideView> guides, boolean requestRegistration);

    void setUnreadNewsCount(int unreadNewsCount);

    void setLoading();
}
