package com.ixtatia.guide.data.event;

/**
 * Marker event with no payload: a push notification arrived, listeners reload news themselves.
 */
public class NotificationReceivedEvent {
}
