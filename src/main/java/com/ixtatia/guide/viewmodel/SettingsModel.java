/*
 * Presents the user settings (language, notification type, cellular auto-update and tracking
 * permission) to a settings view and writes the two toggles back to UserPreferences. Each setting
 * has a private method that reads the stored value and pushes it to the bound view, if any.
 * Binding calls all four, and bus events for language or notification changes repeat the matching
 * one. The model registers on the event bus in its constructor and unregisters in onDestroy.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.UpdateManager;
import com.ixtatia.guide.data.EventBusService;
import com.ixtatia.guide.data.LanguageManager;
import com.ixtatia.guide.data.UserPreferences;
import com.ixtatia.guide.data.event.LanguageChangedEvent;
import com.ixtatia.guide.data.event.NotificationTypeChangedEvent;
import com.ixtatia.guide.data.model.local.Language;
import com.ixtatia.guide.util.SL;
import com.squareup.otto.Subscribe;

import eu.inloop.viewmodel.AbstractViewModel;

public class SettingsModel extends AbstractViewModel<ISettingsView> {

    public SettingsModel() {
        SL.get(EventBusService.class).register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SL.get(EventBusService.class).unregister(this);
    }


    @Override
    public void onBindView(ISettingsView view) {
        super.onBindView(view);
        setSelectedLanguage();
        setSelectedNotificationType();
        setIsAutoUpdate();
        setTrackUser();
    }

    @Subscribe
    public void onLanguageChanged(LanguageChangedEvent languageChangedEvent) {
        setSelectedLanguage();
    }

    @Subscribe
    public void onNotificationTypeChanged(NotificationTypeChangedEvent notificationTypeChangedEvent) {
        setSelectedNotificationType();
    }

    private void setSelectedLanguage() {
        Language languageUsed = SL.get(LanguageManager.class).getLanguageUsed();

        if(getView() != null) {
            getView().setSelectedLanguage(languageUsed);
        }
    }

    private void setSelectedNotificationType() {
        int notificationType = SL.get(UserPreferences.class).getNotificationType();

        if(getView() != null) {
            getView().setSelectedNotificationType(notificationType);
        }
    }

    /**
     * Besides updating the view, this starts asset and catalog update checks whenever the
     * preference is on, which happens on every bind as well as right after the toggle is switched
     * on.
     */
    private void setIsAutoUpdate() {
        boolean isAutoUpdate = SL.get(UserPreferences.class).getShouldUpdateOverCellular();

        if(isAutoUpdate) {
            SL.get(UpdateManager.class).checkAndUpdateAssets();
            SL.get(UpdateManager.class).checkAndUpdateCatalogs();
        }

        if(getView() != null) {
            getView().setGuideAutoUpdate(isAutoUpdate);
        }
    }

    private void setTrackUser() {
        boolean isTrackUser = SL.get(UserPreferences.class).isUserTrackingAllowed();

        if(getView() != null) {
            getView().setTrackUser(isTrackUser);
        }
    }

    /**
     * Stores the opposite of what the view reports, so the view must still hold the old value when
     * this is called; for example, a switch reading true stores false. Nothing is stored while no
     * view is bound.
     */
    public void updateAutoUpdateValue() {
        if(getView() != null) {
            boolean currentValue = getView().getAutoUpdateValue();
            SL.get(UserPreferences.class).setGuideAutoUpdateOverCellular(!currentValue);

            setIsAutoUpdate();
        }
    }

    /**
     * Applies the same inverting rule to the tracking permission, then pushes the stored value
     * back to the view.
     */
    public void updateTrackUserValue() {
        if(getView() != null) {
            boolean currentValue = getView().getTrackUserValue();
            SL.get(UserPreferences.class).setUserTrackingAllowed(!currentValue);

            setTrackUser();
        }
    }
}
