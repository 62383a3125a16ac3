/*
 * Reports whether any network is connected and whether Wi-Fi is connected, re-reading both flags
 * from the system ConnectivityManager on every query. hasUpdatableConnection combines them with
 * the user's preference: updates are allowed when online over Wi-Fi, or over any connection when
 * cellular updates are enabled.
 */
package com.ixtatia.guide;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixtatia.guide.data.UserPreferences;
import com.ixtatia.guide.util.SL;

public class ConnectionManager implements SL.IService {

    private final ConnectivityManager mConnectivityManager;
    private final Context mContext;
    private boolean mOnlineWifi;
    private boolean mOnlineAny;

    public ConnectionManager(Context context) {

        mContext = context;
        mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The initial refresh gives the flags real values from construction on.
        refreshState();
    }

    public void refreshState() {

        NetworkInfo activeNetwork = mConnectivityManager.getActiveNetworkInfo();
        mOnlineAny = (activeNetwork != null) && activeNetwork.isConnected();

        NetworkInfo wifi = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        mOnlineWifi = (wifi != null) && wifi.isConnected();
    }

    public boolean isOnline() {

        refreshState();
        return mOnlineAny;
    }

    public boolean isOnlineOnWifi() {

        refreshState();
        return mOnlineWifi;
    }

    public boolean hasUpdatableConnection() {

        UserPreferences prefs = SL.get(UserPreferences.class);
        // Uses the instance registered in SL rather than this one, so the answer comes from
        // whichever ConnectionManager SL holds.
        ConnectionManager connectionManager = SL.get(ConnectionManager.class);

        return connectionManager.isOnline() && (
                connectionManager.isOnlineOnWifi() ||
                        prefs.getShouldUpdateOverCellular());
    }
}
