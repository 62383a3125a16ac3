/*
 * Adapts an Android Handler to the Executor interface: each command is posted to the handler's
 * queue and runs on its looper thread.
 */
package com.ixtatia.guide.data;

import android.os.Handler;

import java.util.concurrent.Executor;

public class HandlerExecutor implements Executor {

    private Handler mHandler;

    public HandlerExecutor(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void execute(Runnable command) {
        mHandler.post(command);
    }
}
