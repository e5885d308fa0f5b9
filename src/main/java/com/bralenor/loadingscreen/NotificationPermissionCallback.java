/*
 * Activity result callback shared by two NotificationPermissionDelegate launchers, told apart by
 * kind: 0 receives a Boolean result and passes it to onLauncherResult, and any other value
 * receives the ActivityResult of a started activity for onSettingsResult. Both handlers are static
 * and take the delegate explicitly.
 */
package com.bralenor.loadingscreen;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class NotificationPermissionCallback implements ActivityResultCallback {
    public final int kind;
    public final NotificationPermissionDelegate delegate;

    public NotificationPermissionCallback(NotificationPermissionDelegate notificationPermissionDelegate, int i) {
        this.kind = i;
        this.delegate = notificationPermissionDelegate;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        int i = this.kind;
        NotificationPermissionDelegate notificationPermissionDelegate = this.delegate;
        switch (i) {
            case 0:
                NotificationPermissionDelegate.onLauncherResult(notificationPermissionDelegate, (Boolean) obj);
                return;
            default:
                NotificationPermissionDelegate.onSettingsResult(notificationPermissionDelegate, (ActivityResult) obj);
                return;
        }
    }
}
