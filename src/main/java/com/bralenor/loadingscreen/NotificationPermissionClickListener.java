/*
 * Click listener for buttons in a bottom sheet dialog that passes the delegate, the dialog and the
 * clicked view to a static NotificationPermissionDelegate handler: kind 0 goes to onEnableClicked
 * and any other value to onDenyClicked. Holding the dialog lets each handler act on the sheet its
 * button belongs to.
 */
package com.bralenor.loadingscreen;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class NotificationPermissionClickListener implements View.OnClickListener{
    public final int kind;
    /**
     * The sheet holding the clicked button, handed unchanged to whichever handler runs.
     */
    public final BottomSheetDialog dialog;
    public final NotificationPermissionDelegate delegate;

    public NotificationPermissionClickListener(NotificationPermissionDelegate notificationPermissionDelegate, BottomSheetDialog bottomSheetDialog, int i) {
        this.kind = i;
        this.delegate = notificationPermissionDelegate;
        this.dialog = bottomSheetDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        BottomSheetDialog bottomSheetDialog = this.dialog;
        NotificationPermissionDelegate notificationPermissionDelegate = this.delegate;
        switch (i) {
            case 0:
                NotificationPermissionDelegate.onEnableClicked(notificationPermissionDelegate, bottomSheetDialog, view);
                return;
            default:
                NotificationPermissionDelegate.onDenyClicked(notificationPermissionDelegate, bottomSheetDialog, view);
                return;
        }
    }
}
