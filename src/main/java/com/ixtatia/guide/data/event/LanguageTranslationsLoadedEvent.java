/*
 * Carries no data; receiving an instance is itself the whole signal.
 */
package com.ixtatia.guide.data.event;

public class LanguageTranslationsLoadedEvent {
}
