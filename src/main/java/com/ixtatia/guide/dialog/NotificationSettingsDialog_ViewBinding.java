/*
 * Binds a NotificationSettingsDialog to its layout. It fills the message label, radio group,
 * button container, the cancel and OK ArrowButtons and the array of three radio buttons, and sends
 * cancel and OK clicks to onCancelButtonClicked and onOkButtonClicked. Radio button clicks are not
 * wired here, because the dialog sets its own listeners on those buttons. The cancel and OK views
 * are kept so unbind can remove their listeners after it nulls every bound field.
 */
package com.ixtatia.guide.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;
import com.ixtatia.guide.view.ArrowButton;

/**
 * Notification settings dialog view binding made via {@link ButterKnife}
 *
 */
public class NotificationSettingsDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind call throws instead of clearing fields again.
     */
    private NotificationSettingsDialog target;

    private View view7f080087;
    private View view7f0801a5;

    public NotificationSettingsDialog_ViewBinding(final NotificationSettingsDialog target, View source) {
        this.target = target;

        target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);

        target.mRadioButtonsContainer = Utils.findRequiredViewAsType(source, R.id.push_choices, "field 'mRadioButtonsContainer'", RadioGroup.class);

        target.mButtonsContainer = Utils.findRequiredViewAsType(source, R.id.dialog_buttons, "field 'mButtonsContainer'", ViewGroup.class);

        // One local view variable is reused for both buttons. Each view is saved to its own field
        // before the variable is reassigned, so unbind can still reach both of them.
        View view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancelButton' and method 'onCancelButtonClicked'");
        target.mCancelButton = Utils.castView(view, R.id.cancel, "field 'mCancelButton'", ArrowButton.class);
        view7f080087 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelButtonClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.ok, "field 'mOkButton' and method 'onOkButtonClicked'");
        target.mOkButton = Utils.castView(view, R.id.ok, "field 'mOkButton'", ArrowButton.class);
        view7f0801a5 = view;
        // Clicks are debounced: after one is handled, further clicks through any debouncing
        // listener are dropped until a runnable posted to the view runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOkButtonClicked();
            }
        });

        // The array order push_none, push_news, push_all is the order in which the dialog walks
        // the buttons. Each lookup throws rather than returning null when its id is absent, so the
        // filtered array always keeps all three entries.
        target.mRadioButtons = Utils.arrayFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.push_none, "field 'mRadioButtons'", RadioButton.class),
                Utils.findRequiredViewAsType(source, R.id.push_news, "field 'mRadioButtons'", RadioButton.class),
                Utils.findRequiredViewAsType(source, R.id.push_all, "field 'mRadioButtons'", RadioButton.class));
    }

    @Override
    public void unbind() {
        NotificationSettingsDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMessage = null;
        target.mRadioButtonsContainer = null;

        target.mButtonsContainer = null;
        target.mCancelButton = null;
        target.mOkButton = null;
        target.mRadioButtons = null;

        // Only the two clicked views carry listeners set here, so only they need their listeners
        // removed; the other fields are only nulled above.
        view7f080087.setOnClickListener(null);
        view7f080087 = null;
        view7f0801a5.setOnClickListener(null);
        view7f0801a5 = null;
    }
}
