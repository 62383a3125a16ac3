/*
 * Immutable snapshot of two connectivity flags taken at construction; nothing here requires Wi-Fi
 * to imply connected, so both flags are stored independently.
 */
package com.ixtatia.guide.data.event;

public class ConnectionStateChangeEvent {
    private final boolean mIsConnected;
    private final boolean mIsOnWifi;

    public ConnectionStateChangeEvent(boolean isConnected, boolean isOnWifi) {
        mIsConnected = isConnected;
        mIsOnWifi = isOnWifi;
    }

    public boolean isConnected() {
        return mIsConnected;
    }

    public boolean isOnWifi() {
        return mIsOnWifi;
    }
}
