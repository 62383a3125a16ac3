/*
 * Reacts to a connectivity broadcast that carries extras by starting asset and catalog update
 * checks on the first update or on Wi-Fi, then passing the current online state to
 * DownloadService's connection toast. All collaborators are looked up through SL.
 */
package com.ixtatia.guide.data.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixtatia.guide.ConnectionManager;
import com.ixtatia.guide.UpdateManager;
import com.ixtatia.guide.data.UserPreferences;
import com.ixtatia.guide.data.download.DownloadService;
import com.ixtatia.guide.util.SL;

public class ConnectionStateChangedReceiver extends BroadcastReceiver {

    /**
     * Resolved from SL once, when the receiver is constructed.
     */
    final ConnectionManager connectionManager = SL.get(ConnectionManager.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without extras are dropped, with no update check and no toast.
        if (intent == null || intent.getExtras() == null) return;
        handleNetworkStateChanged(context);
        // The boolean handed to the toast method is the online state at this moment.
        if (connectionManager.isOnline()) {
                DownloadService.showToastForNoConnection(true, context);
        } else {
                DownloadService.showToastForNoConnection(false, context);
        }
    }

    private void handleNetworkStateChanged(Context context) {
        UserPreferences userPreferences = SL.get(UserPreferences.class);
        ConnectionManager connectionManager = SL.get(ConnectionManager.class);
        // The first update runs on any network, later ones only on Wi-Fi; assets are checked
        // before catalogs.
        if (userPreferences.isFirstUpdate() || connectionManager.isOnlineOnWifi()){
            SL.get(UpdateManager.class).checkAndUpdateAssets();
            SL.get(UpdateManager.class).checkAndUpdateCatalogs();
        }
    }

}
