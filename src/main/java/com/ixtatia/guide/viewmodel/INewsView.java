package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.model.local.NewsItem;

import eu.inloop.viewmodel.IView;

import java.util.List;

public interface INewsView extends IView {
    /**
     * unreadNews is shown apart from the full list.
     */
    void setNews(List<NewsItem> news, List<NewsItem> unreadNews);

    /**
     * Boxed, so it may be null.
     */
    Long getNotificationId();

    void scrollToElement(int position);
}
