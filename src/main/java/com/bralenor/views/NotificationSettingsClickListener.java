/*
 * Keeps a NotificationSettingsView and an action code, both final, so each instance always routes
 * to the same one of four static handlers; the clicked View goes along as the second argument.
 */
package com.bralenor.views;

import android.view.View;

// Routes a click to the NotificationSettingsView handler selected by action.
public final class NotificationSettingsClickListener implements View.OnClickListener {
    public final int action;
    public final NotificationSettingsView view;

    public NotificationSettingsClickListener(NotificationSettingsView notificationSettingsView, int i) {
        this.action = i;
        this.view = notificationSettingsView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        NotificationSettingsView notificationSettingsView = this.view;
        // Here view is the clicked View, not the field; only 0, 1 and 2 are matched, so any other
        // code, e.g. 7, calls onFourthClick.
        switch (i) {
            case 0:
                NotificationSettingsView.onFirstClick(notificationSettingsView, view);
                return;
            case 1:
                NotificationSettingsView.onSecondClick(notificationSettingsView, view);
                return;
            case 2:
                NotificationSettingsView.onThirdClick(notificationSettingsView, view);
                return;
            default:
                NotificationSettingsView.onFourthClick(notificationSettingsView, view);
                return;
        }
    }
}
