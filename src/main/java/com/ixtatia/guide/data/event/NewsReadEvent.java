/*
 * Wraps the NewsItem that was read; getNewsItem returns the same reference the constructor
 * received.
 */
package com.ixtatia.guide.data.event;

import com.ixtatia.guide.data.model.local.NewsItem;

public class NewsReadEvent {
    private NewsItem mNewsItem;

    public NewsReadEvent(NewsItem newsItem) {
        mNewsItem = newsItem;
    }

    public NewsItem getNewsItem() {
        return mNewsItem;
    }
}
