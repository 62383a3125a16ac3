/*
 * Reports push-messaging support. Availability always returns false. The permission check asks
 * whether the receive permission is granted to the caller or to this app.
 */
package com.ixtatia.guide.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class GcmUtil {

    public static final String GCM_RECEIVE_PERMISSION = "com.google.android.c2dm.permission.RECEIVE";

    public static boolean isGcmAvailable(Context context) {
        return false;
    }

    public static boolean hasC2dmPermission(Context context) {
        return context.checkCallingOrSelfPermission(GCM_RECEIVE_PERMISSION)
                == PackageManager.PERMISSION_GRANTED;
    }
}
