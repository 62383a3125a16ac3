/*
 * Drives the guide home screen, which needs three independent loads: the guide's info, the home
 * structure and the search index. Each load has its own flag, so a rebind neither repeats a
 * running request nor reloads a cached result. Each listener writes its result to the view only
 * when a view is bound. Guides with a PDF skip the structure and search index loads, and the view
 * stays in its loading state.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.LanguageManager;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.model.api.structure.GuideHomeStructure;
import com.ixtatia.guide.data.model.local.view.GuideView;
import com.ixtatia.guide.data.request.EnsureSearchIndexLoaded;
import com.ixtatia.guide.data.request.GuideHomeRequest;
import com.ixtatia.guide.data.request.GuideViewRequest;
import com.ixtatia.guide.util.SL;

public class GuideHomeModel extends GuideBaseModel<IGuideHomeView> {

    private boolean mLoadingGuide = false;
    private boolean mLoadingGuideStructure = false;
    private GuideView mGuide = null;
    private GuideHomeStructure mGuideStructure = null;
    /**
     * Set once loadSearchIndex dispatches and never cleared here, so the index load runs at most
     * once per model instance.
     */
    private boolean mSearchIndexLoading = false;

    @Override
    public void onBindView(IGuideHomeView view) {
        super.onBindView(view);

        LanguageManager lm = SL.get(LanguageManager.class);
        // The breadcrumb title comes from a UI localization key rather than from loaded data.
        activateBreadcrumb(lm.getUiLocalization("guideMenu.guideHome"));

        if (mGuide != null) {
            view.setGuideInfo(mGuide);
        } else if (!mLoadingGuide) {
            loadGuide();
        }

        if (mGuideStructure != null) {
            view.setGuideHomeStructure(mGuideStructure);
        } else if (!mLoadingGuideStructure) {
            view.setLoading();
            // With a PDF the structure is never requested and its flag stays false, so each bind
            // shows loading again.
            if (!view.hasPdf()) {
                loadGuideStructure();
            }
        } else {
            view.setLoading();
        }
        if (!mSearchIndexLoading && !view.hasPdf()) {
            loadSearchIndex();
        }
    }

    private void loadSearchIndex() {
        mSearchIndexLoading = true;
        // The onLoaded callback is empty, so completion changes no state here.
        new EnsureSearchIndexLoaded(getGuideLanguageCode(), getGuideCode(), isOnlineGuide(), isOnlineGuide(), SL.get(DataAccessProvider.class), new EnsureSearchIndexLoaded.Listener() {
            @Override
            public void onLoaded() {

            }
        }).dispatch();

    }

    private void loadGuide() {
        mLoadingGuide = true;
        DataAccessProvider dataAccess = SL.get(DataAccessProvider.class);
        new GuideViewRequest(getGuideLanguageCode(), getGuideLanguageCode(), getGuideCode(), dataAccess, new SimpleDataRequest.Listener<GuideView>() {
            @Override
            public void onResult(GuideView result) {
                mGuide = result;
                if (getView() != null)
                    getView().setGuideInfo(mGuide);
                mLoadingGuide = false;
            }
        }).dispatch();
    }

    @Override
    protected void onContentFailed() {
        // Clears only the structure flag, so the next bind retries the home structure; the guide
        // info and search index flags are untouched.
        mLoadingGuideStructure = false;
    }

    private void loadGuideStructure() {
        mLoadingGuideStructure = true;
        DataAccessProvider dataAccess = SL.get(DataAccessProvider.class);
                new GuideHomeRequest(getGuideLanguageCode(), getGuideCode(), isOnlineGuide(), dataAccess, new ContentListener<GuideHomeStructure>() {
                    @Override
                    public void onResult(GuideHomeStructure result) {
                        mGuideStructure = result;
                        if (getView() != null)
                            getView().setGuideHomeStructure(mGuideStructure);
                        mLoadingGuideStructure = false;
                    }
                }).dispatch();
    }

}
