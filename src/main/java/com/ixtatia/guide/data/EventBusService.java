package com.ixtatia.guide.data;

import android.os.Handler;
import android.os.Looper;

import com.ixtatia.guide.util.SL;
import com.squareup.otto.Bus;

/**
 * The app's Otto event bus; events posted from other threads are delivered on the main thread.
 */
public class EventBusService extends Bus implements SL.IService {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public EventBusService() {
    }

    @Override
    public void post(final Object event) {
        // On the main thread delivery is synchronous. From any other thread the event is queued,
        // so post returns before subscribers run.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    EventBusService.super.post(event);
                }
            });
        }
    }
}
