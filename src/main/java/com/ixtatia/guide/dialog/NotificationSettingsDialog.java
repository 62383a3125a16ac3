package com.ixtatia.guide.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtatia.guide.R;
import com.ixtatia.guide.data.EventBusService;
import com.ixtatia.guide.data.LanguageManager;
import com.ixtatia.guide.data.UserPreferences;
import com.ixtatia.guide.data.event.NotificationTypeChangedEvent;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.util.UiUtil;
import com.ixtatia.guide.view.ArrowButton;

/**
 * Dialog for choosing the push notification type
 *
 */
public class NotificationSettingsDialog extends DialogFragment {

    public static final String TAG = NotificationSettingsDialog.class.toString();
    public static final String EXTRA_SELECTED_NOTIFICATION_TYPE = "selected_item";

    @BindView(R.id.message)
    public TextView mMessage;
    @BindView(R.id.push_choices)
    public RadioGroup mRadioButtonsContainer;
    @BindViews({R.id.push_none, R.id.push_news, R.id.push_all})
    public RadioButton[] mRadioButtons;
    @BindView(R.id.dialog_buttons)
    public ViewGroup mButtonsContainer;
    @BindView(R.id.cancel)
    public ArrowButton mCancelButton;
    @BindView(R.id.ok)
    public ArrowButton mOkButton;

    /**
     * Survives rotation through onSaveInstanceState; otherwise seeded from the stored preference
     * code.
     */
    private NotificationsType mSelectedNotification;

    /**
     * Creates an instance of {@link NotificationSettingsDialog}.
     *
     * @return A new instance of {@link NotificationSettingsDialog}
     */
    public static NotificationSettingsDialog newInstance() {
        return new NotificationSettingsDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must run before initRadioButtons, which checks the radio button matching this value.
        checkSavedInstanceState(savedInstanceState);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.BaseNativeDialog);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_push_settings, null);
        builder.setView(view);
        // Binds the annotated fields; none of them may be used before this line.
        ButterKnife.bind(this, view);

        mMessage.setText(getUiLocalization("intro.pushNotificationMessageAndroid"));
        initRadioButtons();

        /*
         * Init buttons labels
         */
        mCancelButton.setText(getUiLocalization("general.cancel"));
        mOkButton.setText(getUiLocalization("general.ok"));
        // Runs after the labels are set so the widths are measured from the final texts.
        UiUtil.setSameWidthToViews(mButtonsContainer, mOkButton, mCancelButton);

        Dialog dialog = builder.create();
        // Make sure that touch event and back button click do not trigger any action
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
            // Leaves Cancel and OK as the only ways to close, so a choice is either saved or
            // dropped deliberately.
            dialog.setCancelable(false);
        }

        return dialog;
    }

    @OnClick(R.id.cancel)
    public void onCancelButtonClicked() {
        dismiss();
    }

    @OnClick(R.id.ok)
    public void onOkButtonClicked() {
        // Save the selected notification settings and post an event
        saveNotificationSetting();
        // Saving happens before dismiss so the preference and the event are done even if the
        // fragment is torn down right after.
        dismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        // The enum is Serializable, so the current choice, even if unsaved, is restored after a
        // configuration change.
        out.putSerializable(EXTRA_SELECTED_NOTIFICATION_TYPE, mSelectedNotification);
    }

    private void checkSavedInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Yields null if the key is missing; saveNotificationSetting would then fail on the
            // code lookup.
            mSelectedNotification = (NotificationsType) savedInstanceState.getSerializable(EXTRA_SELECTED_NOTIFICATION_TYPE);
        } else {
            // initialize notification from permanent settings
            mSelectedNotification = getNotificationTypeForValue(SL.get(UserPreferences.class).getNotificationType());
        }
    }

    private void saveNotificationSetting() {
        // Persists the numeric code, not the enum name, so codes must stay stable across releases.
        int notificationType = mSelectedNotification.code;
        // save the selected notification setting
        SL.get(UserPreferences.class)
                .setNotificationType(notificationType);
        // post notification setting changed event
        SL.get(EventBusService.class)
                .post(new NotificationTypeChangedEvent(notificationType));
    }

    private void initRadioButtons() {
        // init the notification types text and link them with views
        for (RadioButton radioButton : mRadioButtons) {
            // Matches each radio view to its type by view id; a button with no matching type gets
            // no tag and a click on it sets the selection to null.
            for (NotificationsType notification : NotificationsType.values()) {
                if (radioButton.getId() == notification.resourceId) {
                    bindNotificationTypeToView(radioButton, notification);
                    // load the localization text and set it to the radio button
                    radioButton.setText(notification.getLocalization());
                    // check the button if the notification type match the selected one
                    if (mSelectedNotification == notification) {
                        mRadioButtonsContainer.check(notification.resourceId);
                    }
                }
            }
            // Selection is tracked from the view tag on click rather than read from the RadioGroup
            // on OK.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // get the selected notification type from the view object
                    mSelectedNotification = getNotificationType(view);
                }
            });
        }
    }

    private void bindNotificationTypeToView(View view, NotificationsType type) {
        view.setTag(type);
    }

    private NotificationsType getNotificationType(View view) {
        return (NotificationsType) view.getTag();
    }

    /**
     * @param notificationType Code for notification type
     * @return NotificationType value based on given code
     */
    public static NotificationsType getNotificationTypeForValue(int notificationType) {
        // Linear search over three values; for example code 1 returns NEWS_ONLY.
        NotificationsType[] types = NotificationsType.values();
        for (int j = 0; j < types.length; j++) {
            if (types[j].code == notificationType) {
                return types[j];
            }
        }
        throw new IllegalStateException("Invalid notificationType value was passed: " + notificationType);
    }

    /**
     * @param key localization key
     * @return localization text for key
     */
    private String getUiLocalization(String key) {
        return SL.get(LanguageManager.class).getUiLocalization(key);
    }

    /**
     * Types of notifications employed
     */
    public enum NotificationsType {

        /**
         * No push notification
         */
        NOT_AT_ALL(0, R.id.push_none, "settings.newsUpdates.notAtAll"),

        /**
         * Only news related push notifications
         */
        NEWS_ONLY(1, R.id.push_news, "settings.newsUpdates.newsOnly"),

        /**
         * Push notifications and news
         */
        BOTH_PUSH_AND_NEWS(2, R.id.push_all, "settings.newsUpdates.PushAndNews");

        /**
         * Stored in preferences and sent in events; each value must be unique for
         * getNotificationTypeForValue.
         */
        public final int code;
        /**
         * Must equal the id of one radio button in the layout to be tagged and checked.
         */
        public final int resourceId;
        private final String uiLocalizationId;


        NotificationsType(int code, int resourceId, String id) {
            this.code = code;
            this.resourceId = resourceId;
            uiLocalizationId = id;
        }

        public String getLocalization() {
            return SL.get(LanguageManager.class).getUiLocalization(uiLocalizationId);
        }
    }
}
