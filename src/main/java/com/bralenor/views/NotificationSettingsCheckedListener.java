/*
 * Binds a NotificationSettingsView to a fixed action code so one class serves two toggles; each
 * change passes the button and its new checked state straight to a static handler on that view.
 */
package com.bralenor.views;

import android.widget.CompoundButton;

// Routes a checked change to the NotificationSettingsView handler selected by action.
public final class NotificationSettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int action;
    public final NotificationSettingsView view;

    public NotificationSettingsCheckedListener(NotificationSettingsView notificationSettingsView, int i) {
        this.action = i;
        this.view = notificationSettingsView;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Copying the fields to locals does not change behaviour: 0 reaches onFirstCheckedChanged
        // and every other value reaches onSecondCheckedChanged.
        int i = this.action;
        NotificationSettingsView notificationSettingsView = this.view;
        switch (i) {
            case 0:
                NotificationSettingsView.onFirstCheckedChanged(notificationSettingsView, compoundButton, z);
                return;
            default:
                NotificationSettingsView.onSecondCheckedChanged(notificationSettingsView, compoundButton, z);
                return;
        }
    }
}
