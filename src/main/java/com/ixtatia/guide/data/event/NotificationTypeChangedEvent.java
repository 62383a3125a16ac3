/*
 * Carries a new notification type as a raw int, with no range check here.
 */
package com.ixtatia.guide.data.event;

public class NotificationTypeChangedEvent {
    private final int newType;

    public NotificationTypeChangedEvent(int newType) {
        this.newType = newType;
    }

    public int getNewType() {
        return newType;
    }
}
