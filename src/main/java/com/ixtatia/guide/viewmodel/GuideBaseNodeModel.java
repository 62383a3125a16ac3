/*
 * Caches one loaded node structure per model and hands it to whichever view is bound. onBindView
 * does one of three things: it pushes the cached data, starts a single load through loadData, or
 * only shows loading while a load is already running. When the request answers, onDataLoaded
 * stores the data, copies any tracking ids into the breadcrumb, and updates the view if one is
 * still bound.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.model.api.structure.GuideNodeStructure;
import com.ixtatia.guide.data.request.GuideNodeRequest;
import com.ixtatia.guide.util.SL;

public class GuideBaseNodeModel<TView extends IGuideBaseNodeView<TData>, TData extends GuideNodeStructure> extends GuideBaseModel<TView> {

    protected TData mData;
    /**
     * True from dispatch until onDataLoaded or onContentFailed clears it.
     */
    protected boolean mLoadingData;

    @Override
    public void onBindView(final TView view) {
        super.onBindView(view);

        if (mData != null) {
            view.setData(mData);
        } else if (!mLoadingData) {
            view.setLoading();
            mLoadingData = true;
            loadData(view);
        } else {
            view.setLoading();
        }
    }

    public void onDataLoaded(TData data) {
        mData = data;
        mLoadingData = false;

        if (data.trackingIds != null) {
            String[] trackingIds = data.trackingIds.toArray(new String[data.trackingIds.size()]);
            getBreadcrumb().setTrackingIds(trackingIds);
        }

        // The view may have been unbound while the request ran; the data stays cached and reaches
        // the next view through onBindView.
        if (getView() != null) {
            getView().setData(data);
            getView().showBreadcrumbs(getBreadcrumbs());
        }
    }

    /**
     * A failed load leaves nothing cached, so the next bind loads again.
     */
    @Override
    protected void onContentFailed() {
        mLoadingData = false;
    }

    /**
     * Subclasses override this to load a different structure shape, but must end by calling
     * onDataLoaded, or fail through a ContentListener.
     */
    protected void loadData(final TView view) {
        new GuideNodeRequest<>(view.getNodeStructureClass(),
                        getGuideLanguageCode(), getGuideCode(), isOnlineGuide(),
                        getGuideNodeId(), SL.get(DataAccessProvider.class), new ContentListener<TData>() {
                    @Override
                    public void onResult(TData data) {
                        onDataLoaded(data);
                    }
                }

        ).dispatch();
    }
}
