/*
 * Loads and shows the guide picked by a vehicle, variant, build year, optional code and catalog
 * language, all read from the view on every bind. The model registers on the event bus in its
 * constructor and unregisters in onDestroy. It reloads the guide when the catalog for its language
 * changes, when the language or downloads change, or when this same guide is updated. A null
 * result puts the view into its invalid state; a found guide is cached and replayed to later
 * binds.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.EventBusService;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.event.CatalogUpdatedEvent;
import com.ixtatia.guide.data.event.DownloadsChangedEvent;
import com.ixtatia.guide.data.event.GuideUpdatedEvent;
import com.ixtatia.guide.data.event.LanguageChangedEvent;
import com.ixtatia.guide.data.model.local.view.GuideView;
import com.ixtatia.guide.data.request.GuideViewRequest;
import com.ixtatia.guide.util.SL;
import com.squareup.otto.Subscribe;

import eu.inloop.viewmodel.AbstractViewModel;

public class SelectSummaryModel extends AbstractViewModel<ISelectSummaryView> {
    private GuideView mGuide = null;
    private String mVehicleCode;
    private String mVehicleVariantCode;
    private String mBuildYearCode;
    private String mOptionalCode;
    private String mCatalogLanguageCode;
    /**
     * Only guards binds against duplicate requests; the event handlers call loadGuide whether or
     * not it is set.
     */
    private boolean mLoadingGuide = false;

    public SelectSummaryModel() {
        SL.get(EventBusService.class).register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SL.get(EventBusService.class).unregister(this);
    }


    @Override
    public void onBindView(ISelectSummaryView view) {
        super.onBindView(view);

        // Selection codes are refreshed on every bind, so a reload triggered later by an event
        // uses the latest choice. A cached guide is not reloaded just because these codes changed.
        mVehicleCode = view.getSelectedVehicleCode();
        mVehicleVariantCode = view.getSelectedVehicleVariantCode();
        mBuildYearCode = view.getSelectedBuildYearCode();
        mOptionalCode = view.getSelectedOptionalGuideCode();
        mCatalogLanguageCode = view.getSelectedLanguage();

        if(mGuide != null) {
            view.setGuide(mGuide);
        } else if(!mLoadingGuide) {
            loadGuide();
        }
    }

    private void loadGuide() {
        if(getView() != null) {
            getView().setLoading();
        }

        mLoadingGuide = true;

        new GuideViewRequest(mCatalogLanguageCode, mVehicleCode, mVehicleVariantCode, mBuildYearCode, mOptionalCode, SL.get(DataAccessProvider.class), new SimpleDataRequest.Listener<GuideView>() {
            @Override
            public void onResult(GuideView guideView) {
                // Clearing the flag before checking the result lets the next bind retry after a
                // null result, since mGuide is then null.
                mLoadingGuide = false;
                if(guideView == null) {
                    mGuide = null;
                    invalidateView();
                } else {
                    mGuide = guideView;
                    if(getView() != null) {
                        getView().setGuide(mGuide);
                    }
                }
            }
        }).dispatch();

    }

    private void invalidateView() {
        if(getView() != null) {
            getView().setInvalid();
        }
    }

    @Subscribe
    public void onCatalogUpdated(CatalogUpdatedEvent catalogUpdatedEvent) {
        // Only a catalog update in the language in use triggers a reload.
        if(catalogUpdatedEvent.getLanguageCode().equals(mCatalogLanguageCode)) {
            loadGuide();
        }
    }

    @Subscribe
    public void onLanguageChanged(LanguageChangedEvent languageChangedEvent) {
        // The new language is stored first so the reload requests the guide in it.
        mCatalogLanguageCode = languageChangedEvent.getNewLanguageCode();

        loadGuide();
    }

    @Subscribe
    public void onDownloadsStateChanged(DownloadsChangedEvent event) {
        loadGuide();
    }

    @Subscribe
    public void onGuideUpdated(GuideUpdatedEvent guideUpdatedEvent) {
        // Matches on the loaded guide's language and guide code; updates that arrive before any
        // guide has loaded are ignored.
        if(mGuide != null &&
                mGuide.optionalWithGuide.languageCode.equals(guideUpdatedEvent.guideLanguageCode) &&
                mGuide.optionalWithGuide.guideCode.equals(guideUpdatedEvent.guideCode)) {
            loadGuide();
        }
    }
}
