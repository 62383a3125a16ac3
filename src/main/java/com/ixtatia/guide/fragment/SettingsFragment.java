/*
 * Settings screen that shows the current language, notification type and two switches, for guide
 * auto-update and user tracking, and routes row taps to the matching actions. Views are bound in
 * onCreateView and released in onDestroyView. In between, a SettingsModel from the base class
 * calls into the ISettingsView setters to fill the views, and it reads the switch states back
 * through the getters. Labels are localized through LanguageManager, and stored choices are read
 * from UserPreferences through SL. When tracking is allowed after a tap, a confirmation dialog
 * lets the user accept or reverse it.
 */
package com.ixtatia.guide.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixtatia.guide.ProjectBaseFragment;
import com.ixtatia.guide.R;
import com.ixtatia.guide.activity.LanguageActivity;
import com.ixtatia.guide.data.EventBusService;
import com.ixtatia.guide.data.LanguageManager;
import com.ixtatia.guide.data.UserPreferences;
import com.ixtatia.guide.data.event.SettingAutoUpdateChangeEvent;
import com.ixtatia.guide.data.model.local.Language;
import com.ixtatia.guide.dialog.NotificationSettingsDialog;
import com.ixtatia.guide.dialog.SimpleAlertDialog;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.viewmodel.ISettingsView;
import com.ixtatia.guide.viewmodel.SettingsModel;

public class SettingsFragment extends ProjectBaseFragment<ISettingsView, SettingsModel> implements ISettingsView {

    /**
     * Localization keys indexed by a notification type code: code 0 picks the first key, 1 the
     * second, 2 the third; getNotificationTypeString relies on codes staying within these three
     * entries.
     */
    public static final String[] NOTIFICATION_STRING_IDS = {
            "settings.newsUpdates.notAtAll",
            "settings.newsUpdates.newsOnly",
            "settings.newsUpdates.PushAndNews"
    };

    @BindView(R.id.settings_language_value)
    TextView mLangValueView;

    @BindView(R.id.settings_notifications)
    RelativeLayout mNotification;

    @BindView(R.id.settings_notifications_separator)
    View mNotificationSeparator;

    @BindView(R.id.settings_notifications_value)
    TextView mNotificationValue;

    @BindView(R.id.switch_settings_auto_update)
    SwitchCompat mAutoUpdateValueView;

    @BindView(R.id.switch_settings_track_user)
    SwitchCompat mTrackUserValueView;

    private Unbinder mUnbinder;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Views are bound before the model is attached, because the ISettingsView setters write
        // straight into these fields.
        mUnbinder = ButterKnife.bind(this, view);

        setModelView(this);

        // The notification row and its separator are hidden, so the bound onNotificationsClick
        // handler cannot be reached while they stay GONE.
        mNotification.setVisibility(View.GONE);
        mNotificationSeparator.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the bound fields and removes the click listeners tied to the old view
        // hierarchy before the base class tears down.
        mUnbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public Class<SettingsModel> getViewModelClass() {
        return SettingsModel.class;
    }

    @OnClick(R.id.settings_language)
    protected void onLanguageClick() {
        startLanguageActivity();
    }

    @OnClick(R.id.settings_notifications)
    protected void onNotificationsClick() {
        showNotificationSettingsDialog();
    }

    @OnClick(R.id.settings_auto_update)
    protected void onAutoUpdateClick() {
        // The event is posted after the model is asked to update the value, so subscribers on
        // EventBusService learn that the auto-update setting changed.
        getViewModel().updateAutoUpdateValue();
        SL.get(EventBusService.class).post(new SettingAutoUpdateChangeEvent());
    }

    @OnClick(R.id.settings_track_user)
    protected void onTrackUserClick() {
        getViewModel().updateTrackUserValue();
        // The delayed check runs 200 ms later, giving the model's change time to land in
        // UserPreferences before it is read. It is skipped once the fragment has left its
        // activity or the state was saved, since no dialog can be shown then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && !isStateSaved()) {
                    checkAcceptedDataOmniture();
                }
            }
        }, 200);

    }

    /**
     * Shows a dialog only while UserPreferences reports tracking as allowed. Deny stores false,
     * then repeats onTrackUserClick, so the model updates again and another delayed check is
     * scheduled; that check shows the dialog again only if the preference reads true by then.
     * Accept stores true, and both buttons dismiss the dialog. getActivity is usable here because
     * the delayed caller checks isAdded first.
     */
    private void checkAcceptedDataOmniture() {
        if (SL.get(UserPreferences.class).isUserTrackingAllowed()) {
            new SimpleAlertDialog.Builder()
                    .setTitleId("intro.trackingDialogTitle")
                    .setMessageId("intro.trackingDialogMessage")
                    .addCancelButton("intro.deny", new SimpleAlertDialog.OnActionListener() {
                        @Override
                        public void onAction(DialogFragment fragment) {
                            SL.get(UserPreferences.class).setUserTrackingAllowed(false);
                            onTrackUserClick();
                            fragment.dismiss();
                        }
                    })
                    .addOkButton("intro.accept", new SimpleAlertDialog.OnActionListener() {
                        @Override
                        public void onAction(DialogFragment fragment) {
                            SL.get(UserPreferences.class).setUserTrackingAllowed(true);
                            fragment.dismiss();
                        }
                    }).create().show(getActivity().getSupportFragmentManager(), SimpleAlertDialog.TAG);
        }
    }

    private void startLanguageActivity() {
        startActivity(LanguageActivity.createIntent(getActivity()));
    }

    private void showNotificationSettingsDialog() {
        NotificationSettingsDialog.newInstance()
                .show(getChildFragmentManager(), NotificationSettingsDialog.TAG);
    }

    /**
     * When the user follows the device language, the localized label for that choice replaces
     * lang.name. The notification label is refreshed on every call as well.
     */
    private void renderView(Language lang) {

        if (SL.get(UserPreferences.class).isUsingSystemDefaultLanguage()) {
            String langDeviceName = SL.get(LanguageManager.class).getUiLocalization("settings.language.useDeviceLanguage");
            mLangValueView.setText(langDeviceName);
        } else {
            mLangValueView.setText(lang.name);
        }
        setNotificationTypeValueView();
    }

    @Override
    public void setSelectedLanguage(Language lang) {
        renderView(lang);
    }

    @Override
    public void setSelectedNotificationType(int type) {
        // The type argument is not used; the label is rebuilt from the value stored in
        // UserPreferences.
        setNotificationTypeValueView();
    }

    @Override
    public void setGuideAutoUpdate(boolean isChecked) {
        mAutoUpdateValueView.setChecked(isChecked);
    }

    @Override
    public void setTrackUser(boolean isChecked) {
        mTrackUserValueView.setChecked(isChecked);
    }

    /**
     * The model reads the switch positions back through this getter and getTrackUserValue, so the
     * switches hold the current on-screen state.
     */
    @Override
    public boolean getAutoUpdateValue() {
        return mAutoUpdateValueView.isChecked();
    }

    @Override
    public boolean getTrackUserValue() {
        return mTrackUserValueView.isChecked();
    }

    private void setNotificationTypeValueView() {
        mNotificationValue.setText(getNotificationTypeString());
    }

    /**
     * The stored type is passed through NotificationSettingsDialog.getNotificationTypeForValue,
     * and the resulting code indexes NOTIFICATION_STRING_IDS. A code of 1 selects
     * "settings.newsUpdates.newsOnly", which is then localized.
     */
    private String getNotificationTypeString() {
        int userType = SL.get(UserPreferences.class).getNotificationType();
        int correctNotificationType =
                NotificationSettingsDialog.getNotificationTypeForValue(userType).code;
        String key = NOTIFICATION_STRING_IDS[correctNotificationType];
        return SL.get(LanguageManager.class).getUiLocalization(key);
    }
}
