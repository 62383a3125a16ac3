/*
 * Service holding the application context and three notification levels; ProjectApplication
 * fetches it through SL at start-up so it exists before other use.
 */
package com.ixtatia.guide;

import android.content.Context;

import com.ixtatia.guide.util.SL;

/**
 * Service for the news and push notification feature.
 */
public class NewsManager implements SL.IService {

    /**
     * Levels rise from 0, no notifications, to 2, push and news.
     */
    public static final int NOTIFICATIONS_NOT_AT_ALL = 0;
    public static final int NOTIFICATIONS_NEWS_ONLY = 1;
    public static final int NOTIFICATIONS_BOTH_PUSH_AND_NEWS = 2;

    private Context mContext;

    public NewsManager(Context appContext) {
        mContext = appContext;
    }

}
