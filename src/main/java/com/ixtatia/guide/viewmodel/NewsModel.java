/*
 * Holds the news list for a bound view together with the items shown expanded, and marks read the
 * item that is opened automatically. loadNews fetches the list, picks the item matching the
 * notification id the view supplies (or the first item), expands it, marks it read and scrolls to
 * it. Reading and deleting change the cached lists first and refresh the view when the storage
 * request completes. A received notification reloads the list through the bus subscription made in
 * the constructor.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.EventBusService;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.event.NewsReadEvent;
import com.ixtatia.guide.data.event.NotificationReceivedEvent;
import com.ixtatia.guide.data.model.local.NewsItem;
import com.ixtatia.guide.data.request.DeleteEntityRequest;
import com.ixtatia.guide.data.request.NewsRequest;
import com.ixtatia.guide.data.request.UpdateNewsRequest;
import com.ixtatia.guide.util.SL;
import com.squareup.otto.Subscribe;

import eu.inloop.viewmodel.AbstractViewModel;

import java.util.ArrayList;
import java.util.List;

public class NewsModel extends AbstractViewModel<INewsView> {
    private boolean mLoading;
    private List<NewsItem> mNews;
    /**
     * Items currently expanded; they are the same NewsItem instances held in mNews.
     */
    private List<NewsItem> mOpenedNewsItems;
    private Long notificationId;

    public NewsModel() {
        SL.get(EventBusService.class).register(this);
    }

    @Override
    public void onBindView(final INewsView view) {
        super.onBindView(view);
        // The notification id is refreshed on each bind, so the item it names is the one opened on
        // the next load.
        notificationId = view.getNotificationId();
        if (mNews != null) {
            if (getView() != null) {
                getView().setNews(mNews, mOpenedNewsItems);                
            }
        } else {
            loadNews();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SL.get(EventBusService.class).unregister(this);
    }

    private void loadNews() {
        // A load in progress absorbs further calls, including those from notification events.
        if (mLoading) {
            return;
        }
        mLoading = true;
        DataAccessProvider provider = SL.get(DataAccessProvider.class);
        new NewsRequest(provider, new SimpleDataRequest.Listener<List<NewsItem>>() {

            @Override
            public void onResult(final List<NewsItem> news) {
                // A new ArrayList is built from the result, so removals in removeNewsItem change
                // this list.
                mNews = new ArrayList<NewsItem>(news);
                mOpenedNewsItems = initOpenedNewsPositions();
                if (getView() != null) {
                    getView().setNews(mNews, mOpenedNewsItems);
                    getView().scrollToElement(getOpenedItemPosition());
                }
                mLoading = false;
            }

        })
                .dispatch();
    }

    private List<NewsItem> initOpenedNewsPositions() {
        if (mNews.isEmpty()) {
            return new ArrayList<NewsItem>();
        }
        // On an empty list the method has already returned, so this index always points into
        // mNews.
        int openItemPosition = getOpenedItemPosition();
        //Open the item at the opened position and set its state to read
        List<NewsItem> openedNews = new ArrayList<NewsItem>();
        NewsItem openedNewsItem = mNews.get(openItemPosition);
        openedNews.add(openedNewsItem);
        // Only unread items are saved and announced with NewsReadEvent; an item already read is
        // just opened.
        if (openedNewsItem.isUnread) {
            setItemRead(openedNewsItem);
            SL.get(EventBusService.class).post(new NewsReadEvent(openedNewsItem));
        }
        return openedNews;
    }

    private int getOpenedItemPosition() {
        if (notificationId != null) {
            for (int i = 0; i < mNews.size(); i++) {
                // Example: a notification id matching the third item returns 2; no id or no match
                // returns 0, the first item.
                if (mNews.get(i)._id.longValue() == notificationId.longValue()) {
                    return i;
                }
            }
        }
        return 0;
    }

    public void setItemRead(final NewsItem newsItem) {
        if (!newsItem.isUnread) {
            return;
        }
        // The flag is cleared in memory before the update request, so a repeated call returns
        // early even while the save is pending.
        newsItem.isUnread = false;
        DataAccessProvider provider = SL.get(DataAccessProvider.class);
        new UpdateNewsRequest(provider, newsItem, new SimpleDataRequest.Listener<Integer>() {

            @Override
            public void onResult(final Integer result) {
                if (getView() != null) {
                    getView().setNews(mNews,mOpenedNewsItems);
                }

            }
        }).dispatch();
    }

    public void removeNewsItem(final NewsItem item) {
        // The item leaves both cached lists before the delete request is sent; the view is
        // refreshed when the request completes.
        mNews.remove(item);
        mOpenedNewsItems.remove(item);
        DataAccessProvider provider = SL.get(DataAccessProvider.class);
        new DeleteEntityRequest<NewsItem>(provider, item, NewsItem.class, new SimpleDataRequest.Listener<Boolean>() {

            @Override
            public void onResult(final Boolean success) {
                if (getView() != null) {
                    getView().setNews(mNews, mOpenedNewsItems);
                }
            }

        }).dispatch();
    }

    public void newsItemPositionToggle(final NewsItem item) {
        // Expansion changes only in memory; the view is not notified here.
        if (mOpenedNewsItems.contains(item)) {
            mOpenedNewsItems.remove(item);
        } else {
            mOpenedNewsItems.add(item);
        }
    }

    @Subscribe
    public void onNotificationReceivedEvent(final NotificationReceivedEvent event) {
        loadNews();
    }

}
