/*
 * Keeps the user's guide list for a bound view and reloads it whenever the event bus reports a
 * guide, language, download, setting or catalog asset change. Each reload goes through load(),
 * which marks loading, fetches the guides for mLanguageCode, hands them to the view, records
 * tracking state and stores the first owned guide as the selected model in preferences. Reordering
 * and removal persist first and then reload. The model registers on the bus in its constructor and
 * unregisters in onDestroy.
 */
package com.ixtatia.guide.viewmodel;

import android.content.Context;

import com.ixtatia.guide.BaseTrackableModel;
import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.EventBusService;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.UserPreferences;
import com.ixtatia.guide.data.download.DownloadService;
import com.ixtatia.guide.data.event.CatalogAssetsUpdated;
import com.ixtatia.guide.data.event.DownloadsChangedEvent;
import com.ixtatia.guide.data.event.GuideUpdateStartedEvent;
import com.ixtatia.guide.data.event.GuideUpdatedEvent;
import com.ixtatia.guide.data.event.LanguageChangedEvent;
import com.ixtatia.guide.data.event.SettingAutoUpdateChangeEvent;
import com.ixtatia.guide.data.model.local.MyGuide;
import com.ixtatia.guide.data.model.local.view.GuideView;
import com.ixtatia.guide.data.request.MyGuidesRequest;
import com.ixtatia.guide.data.request.NewsUnreadCountRequest;
import com.ixtatia.guide.data.request.PersistMyGuidesRequest;
import com.ixtatia.guide.data.request.RemoveMyGuideRequest;
import com.ixtatia.guide.tracking.TrackingBundle;
import com.ixtatia.guide.tracking.TrackingManager;
import com.ixtatia.guide.util.SL;
import com.squareup.otto.Subscribe;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MyGuidesModel extends BaseTrackableModel<IMyGuidesView> {
    private boolean mLoading = false;
    private String mLanguageCode;
    /**
     * Null until the first load returns; afterwards it is replayed to views on bind.
     */
    private List<GuideView> mGuides = null;
    private boolean mLoadingUnreadCount = false;

    public MyGuidesModel() {
        SL.get(EventBusService.class).register(this);
    }

    @Override
    public void onBindView(final IMyGuidesView view) {
        super.onBindView(view);
        // Rebinding replays the cached list with the image cache flag off; only loads started by
        // the first bind, an update start or an asset change pass true.
        if (mGuides != null) {
            view.setMyGuides(mGuides, false);
        } else {
            if (!mLoading) {
                // The language is read from preferences only before the first load; later changes
                // arrive through onLanguageChange.
                mLanguageCode = SL.get(UserPreferences.class).getSelectedLanguage();
                load(true);
            } else if (mLoading) {
                view.setLoading();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        final UserPreferences up = SL.get(UserPreferences.class);
        // A refresh flag in preferences asks for a reload on start; it is cleared first, so each
        // time the flag is set there is one reload.
        if (up.isGuideRefreshed()) {
            up.setGuidesUpdated(false);
            load(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SL.get(EventBusService.class).unregister(this);
    }

    @Subscribe
    public void onGuideUpdateStarted(final GuideUpdateStartedEvent event) {
        load(true);
    }

    @Subscribe
    public void onLanguageChange(final LanguageChangedEvent event) {
        mLanguageCode = event.getNewLanguageCode();
        load(false);
    }

    @Subscribe
    public void onGuideUpdated(final GuideUpdatedEvent event) {
        load(false);
    }

    @Subscribe
    public void onDownloadsStateChanged(final DownloadsChangedEvent event) {
        load(false);
    }

    @Subscribe
    public void onSettingAutoUpdateChangeEvent(final SettingAutoUpdateChangeEvent event) {
        load(false);
    }

    /**
     * Each call dispatches a new request; mLoading does not block it and is reset only by the
     * result.
     */
    private void load(final boolean invalidateImageCache) {
        mLoading = true;
        if (getView() != null) {
            getView().setLoading();
        }
        DataAccessProvider provider = SL.get(DataAccessProvider.class);
        new MyGuidesRequest(mLanguageCode, provider, new SimpleDataRequest.Listener<List<GuideView>>() {

            @Override
            public void onResult(final List<GuideView> guides) {
                mGuides = guides;
                if (getView() != null) {
                    getView().setMyGuides(mGuides, invalidateImageCache);
                    // Tracking runs only when a view is bound to receive the list.
                    trackAppState();
                }
                // Runs whether or not a view is bound, so the selected model in preferences
                // follows the current list.
                updateDefaultGuide();
                mLoading = false;
            }

        })
                .dispatch();
    }

    private void loadNewsUnreadCount() {
        if (mLoadingUnreadCount) {
            return;
        }
        mLoadingUnreadCount = true;

        DataAccessProvider provider = SL.get(DataAccessProvider.class);
        new NewsUnreadCountRequest(provider, new SimpleDataRequest.Listener<Integer>() {

            @Override
            public void onResult(final Integer unreadCount) {
                if (getView() != null) {
                    getView().setUnreadNewsCount(unreadCount);
                }
                mLoadingUnreadCount = false;
            }
        }).dispatch();

    }

    public void moveGuide(final int from, final int to) {
        // Example: guides [A, B, C] with from 0 and to 2 become [B, C, A].
        mGuides.add(to, mGuides.remove(from));
        List<MyGuide> myGuidesInModel = new LinkedList<MyGuide>();
        Iterator<GuideView> iterator = mGuides.iterator();
        // Positions start at 1 and count only entries with a myGuide record, so entries without
        // one are skipped and the numbering has no gaps: with [B without record, C, A], C gets 1
        // and A gets 2.
        int position = 1;
        while (iterator.hasNext()) {
            final GuideView guide = iterator.next();
            if (guide.myGuide != null) {
                guide.myGuide.position = position;
                myGuidesInModel.add(guide.myGuide);
                position++;
            }
        }
        DataAccessProvider provider = SL.get(DataAccessProvider.class);
        new PersistMyGuidesRequest(myGuidesInModel, provider, new SimpleDataRequest.Listener<Void>() {

            @Override
            public void onResult(final Void result) {
                // Reloading after the save shows the stored order in the view.
                load(false);
            }

        }).dispatch();
    }

    public void removeGuide(final Context context, final String languageCode, final String guideCode) {
        if (context != null) {
            // Any running download of this guide is cancelled through the download service before
            // its record is removed; without a context this step is skipped.
            context.startService(DownloadService.createIntentForCancelDownload(context, languageCode, guideCode));
        }
        DataAccessProvider provider = SL.get(DataAccessProvider.class);
        new RemoveMyGuideRequest(languageCode, guideCode, provider, new SimpleDataRequest.Listener<Void>() {

            @Override
            public void onResult(final Void result) {
                load(false);
            }

        })
                .dispatch();
    }

    public void requestGetNewsUnreadCount() {
        loadNewsUnreadCount();
    }

    private String getStateName() {
        return "my_guides:overview";
    }

    private void updateDefaultGuide() {
        // The first guide with a myGuide record becomes the selected model; if the list has
        // entries but none has a record, the selection is left unchanged.
        if (!mGuides.isEmpty()) {
            for (GuideView currentGuide : mGuides) {
                if (currentGuide.myGuide != null) {
                    SL.get(UserPreferences.class).setSelectedModel(currentGuide.myGuide.guideLanguageCode, currentGuide.myGuide.guideCode,
                            false);
                    break;
                }
            }
            
        } else {
            // An empty list clears the selected model.
            SL.get(UserPreferences.class).resetSelectedModel();
        }
    }
    
    @Subscribe
    public void onCatalogAssetsUpdated(CatalogAssetsUpdated event) {
        load(true);
    }

    @Override
    protected TrackingBundle createStateBundle() {
        // The state bundle uses the fixed name from getStateName, the my_guides category and the
        // current guide list.
        return new TrackingBundle(getStateName(), SL.get(TrackingManager.class).getContext()).setAppInfo()
                .autofigurePreviousAppState().setCategories("my_guides").setGuideOverview(mGuides);
    }

}
