package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.parcelable.Breadcrumb;

import eu.inloop.viewmodel.IView;

/**
 * Base view for guide screens: guide identity, loading and error states and breadcrumbs.
 */
public interface IGuideBaseView extends IView {
    String getArgActivityTitle();

    void setLoading();

    String getExtra();

    boolean hasPdf();

    boolean hasExtra();

    String getPdfUrl();

    void showOnlineContentUnavailableError();

    void showOfflineContentUnavailableError();

    void showAuthFailureError();

    boolean isOnlineGuide();

    /**
     * Returns the vehicle language code of the guide.
     * @return Vehicle language code, eg. "en" when the vehicle language of the guide is english.
     */
    String getGuideLanguageCode();

    /**
     * Language of the app UI, distinct from the guide's vehicle language.
     */
    String getApplicationLanguageCode();

    String getGuideCode();
    String getGuideNodeId();
    /**
     * Tells whether getGuideNodeId has a node to return.
     */
    boolean hasGuideNodeId();

    void showBreadcrumbs(Breadcrumb[] breadcrumbs);

    void onGuideUpdated();

    void finishActivity();

    Breadcrumb[] getPreviousActivityBreadcrumbs();
    Breadcrumb[] getCurrentActivityBreadcrumbs();
}
