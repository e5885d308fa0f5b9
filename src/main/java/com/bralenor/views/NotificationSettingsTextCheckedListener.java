/*
 * Works like a plain checked listener but also carries a TextView label chosen at construction, so
 * the handler receives the stored label along with the switch and its new checked state.
 */
package com.bralenor.views;

import android.widget.CompoundButton;

import com.bralenor.views.custom.TextView;

// Routes a checked change, together with its label, to the NotificationSettingsView handler selected by action.
public final class NotificationSettingsTextCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int action;
    public final NotificationSettingsView view;
    public final TextView label;

    /**
     * The parameter order differs from the field order: the view and label come first and the
     * action code comes last.
     */
    public NotificationSettingsTextCheckedListener(NotificationSettingsView notificationSettingsView, TextView textView, int i) {
        this.action = i;
        this.view = notificationSettingsView;
        this.label = textView;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = this.action;
        TextView textView = this.label;
        NotificationSettingsView notificationSettingsView = this.view;
        // 0 calls onFirstLabeledCheckedChanged; any other code calls onSecondLabeledCheckedChanged
        // with the same four arguments.
        switch (i) {
            case 0:
                NotificationSettingsView.onFirstLabeledCheckedChanged(notificationSettingsView, textView, compoundButton, z);
                return;
            default:
                NotificationSettingsView.onSecondLabeledCheckedChanged(notificationSettingsView, textView, compoundButton, z);
                return;
        }
    }
}
