/*
 * Starts an update check when an activity resumes for the first time, or after a pause of at least
 * Const.UPDATE_AFTER_APP_IN_BACKGROUND minutes. onActivityPaused stores a monotonic timestamp in
 * mPausedAt, and onActivityResumed measures the gap from it. Every observed activity writes the
 * same field, so moving between activities restarts the clock. When UpdateManager says an update
 * is due, a download-status refresh is started and asset and catalog checks are requested. A
 * separate static helper reports whether the app's package is in the foreground.
 */
package com.ixtatia.guide.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.ixtatia.guide.Const;
import com.ixtatia.guide.ProjectApplication;
import com.ixtatia.guide.UpdateManager;
import com.ixtatia.guide.data.download.DownloadService;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    /**
     * Zero means no pause has been seen yet, and onActivityResumed treats that as "check now".
     * nanoTime values can only be compared within one process run.
     */
    private long mPausedAt = 0;

    private ProjectApplication mApplicationContext;

    public ActivityLifecycleListener(ProjectApplication applicationContext) {
        mApplicationContext = applicationContext;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        long now = System.nanoTime();
        long diff = now - mPausedAt;
        long diffMin = TimeUnit.MINUTES.convert(diff, TimeUnit.NANOSECONDS);
        // Example: if the activity resumes 90 minutes after the last pause, diffMin is 90, and the
        // check runs only if 90 reaches the constant. The division truncates, so 59.9 minutes
        // counts as 59.
        if (mPausedAt == 0 || diffMin >= Const.UPDATE_AFTER_APP_IN_BACKGROUND) { //24 hours
            if (SL.get(UpdateManager.class).shouldUpdate()) {
                // The status refresh service is started before the asset and catalog checks are
                // requested.
                mApplicationContext.startService(DownloadService.createIntentForDownloadsStatusRefresh(mApplicationContext));
                SL.get(UpdateManager.class).checkAndUpdateAssets();
                SL.get(UpdateManager.class).checkAndUpdateCatalogs();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mPausedAt = System.nanoTime();
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Starts from true, so returns false only on a match. From API 21 on, it scans running
     * processes with foreground importance for this package in their pkgList. Before that, it
     * compares the package of the top activity in the most recent task.
     */
    public static boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcess : am.getRunningAppProcesses()) {
                if (runningAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : runningAppProcess.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        }

        return isInBackground;
    }
}
