package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.model.local.NewsItem;

import eu.inloop.viewmodel.IView;

import java.util.List;

public interface INewsView extends IView {
    /**
     * openedNews are the items of the full list that are shown expanded.
     */
    void setNews(List<NewsItem> news, List<NewsItem> openedNews);

    /**
     * Boxed, so it may be null.
     */
    Long getNotificationId();

    void scrollToElement(int position);
}
