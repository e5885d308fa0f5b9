/*
 * Shows and changes the app's order-notification preference and reports whether the device's
 * notification settings for the app are on. The device state is read once at start and again each
 * time the device screen, launched through mDeviceSettings, returns. The launcher is created in a
 * field initializer because an activity-result launcher must be registered before the screen
 * starts.
 */
package com.bralenor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bralenor.common.BaseActivity;
import com.bralenor.helper.PushHelper;
import com.vallerel.R;

/**
 * The app's settings: whether order notifications are wanted, and the device's notification
 * settings for the app, which may block them; coming back from the device's screen shows its
 * current state.
 */
public class SettingsActivity extends BaseActivity {
    @SuppressWarnings("unchecked")
    private final ActivityResultLauncher<Intent> mDeviceSettings = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ExtraButtonDispatcher(this, 0));

    private CheckBox mOrderNotifications;

    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_settings);
        setTitle(getString(R.string.start_nav_settings));
        mOrderNotifications = getViewById(R.id.settings_order_notifications);
        // The checked state is set before the listener is attached, so showing the stored value
        // does not write it back.
        mOrderNotifications.setChecked(PushHelper.isNotificationSettingEnabled());
        mOrderNotifications.setOnCheckedChangeListener((button, checked) -> PushHelper.setNotificationSettings(checked));
        getViewById(R.id.settings_device_notifications).setOnClickListener(new ActivityClickDispatcher(this, 1));
        showDeviceState();
    }

    private void showDeviceState() {
        ((TextView) getViewById(R.id.settings_device_state)).setText(PushHelper.isDeviceNotificationSettingsEnabled(this)
                ? R.string.settings_device_notifications_on : R.string.settings_device_notifications_off);
    }

    public static void onSettingClick(SettingsActivity activity, View view) {
        // Opens the device's notification page for this package through the launcher registered
        // above.
        activity.mDeviceSettings.launch(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName()));
    }

    /**
     * The result's code and data are ignored; returning from the device screen only refreshes the
     * on/off text.
     */
    public static void onActivityResultReceived(SettingsActivity activity, ActivityResult result) {
        activity.showDeviceState();
    }
}
