/*
 * Connects a SettingsFragment to its layout. The constructor fills the fragment's six view fields
 * by id and attaches click listeners to four rows that call the fragment's language,
 * notifications, auto-update and track-user handlers. The clicked views are kept in fields so
 * unbind can remove those listeners. unbind also nulls the fragment's view fields and may be
 * called only once.
 */
package com.ixtatia.guide.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  private View notificationsClickView;

  private View languageClickView;

  private View autoUpdateClickView;

  private View trackUserClickView;

  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    target.mLangValueView = Utils.findRequiredViewAsType(source, R.id.settings_language_value, "field 'mLangValueView'", TextView.class);
    // The notifications row is both a field and a click target, so one lookup feeds both the cast
    // and the listener.
    view = Utils.findRequiredView(source, R.id.settings_notifications, "field 'mNotification' and method 'onNotificationsClick'");
    target.mNotification = Utils.castView(view, R.id.settings_notifications, "field 'mNotification'", RelativeLayout.class);
    notificationsClickView = view;
    // Debouncing ignores repeat taps that arrive before the previous click has been handled, so
    // one quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotificationsClick();
      }
    });
    target.mNotificationSeparator = Utils.findRequiredView(source, R.id.settings_notifications_separator, "field 'mNotificationSeparator'");
    target.mNotificationValue = Utils.findRequiredViewAsType(source, R.id.settings_notifications_value, "field 'mNotificationValue'", TextView.class);
    target.mAutoUpdateValueView = Utils.findRequiredViewAsType(source, R.id.switch_settings_auto_update, "field 'mAutoUpdateValueView'", SwitchCompat.class);
    target.mTrackUserValueView = Utils.findRequiredViewAsType(source, R.id.switch_settings_track_user, "field 'mTrackUserValueView'", SwitchCompat.class);
    // The language, auto-update and track-user rows are looked up only for their clicks; no
    // fragment field holds them, so these listener fields are the only references this object
    // keeps.
    view = Utils.findRequiredView(source, R.id.settings_language, "method 'onLanguageClick'");
    languageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLanguageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_auto_update, "method 'onAutoUpdateClick'");
    autoUpdateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAutoUpdateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_track_user, "method 'onTrackUserClick'");
    trackUserClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTrackUserClick();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // Clearing target first makes a repeated unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLangValueView = null;
    target.mNotification = null;
    target.mNotificationSeparator = null;
    target.mNotificationValue = null;
    target.mAutoUpdateValueView = null;
    target.mTrackUserValueView = null;

    // Each stored row loses its listener so it no longer calls into the released fragment.
    notificationsClickView.setOnClickListener(null);
    notificationsClickView = null;
    languageClickView.setOnClickListener(null);
    languageClickView = null;
    autoUpdateClickView.setOnClickListener(null);
    autoUpdateClickView = null;
    trackUserClickView.setOnClickListener(null);
    trackUserClickView = null;
  }
}
