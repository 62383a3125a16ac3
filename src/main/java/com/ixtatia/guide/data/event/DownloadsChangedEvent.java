/*
 * Empty type whose instances carry no state; only the type itself matters.
 */
package com.ixtatia.guide.data.event;

public class DownloadsChangedEvent {

}
