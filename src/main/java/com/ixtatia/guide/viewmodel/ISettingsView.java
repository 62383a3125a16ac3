/*
 * Settings view that is given the language, tracking, auto-update and notification type values,
 * and reports its current tracking and auto-update values.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.model.local.Language;

import eu.inloop.viewmodel.IView;

public interface ISettingsView extends IView {
    void setSelectedLanguage(Language selectedLanguage);

    void setTrackUser(boolean trackUser);

    void setGuideAutoUpdate(boolean autoUpdate);

    void setSelectedNotificationType(int notificationType);

    boolean getTrackUserValue();

    boolean getAutoUpdateValue();
}
