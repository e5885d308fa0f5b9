/*
 * Sends a view click to one of two LocationPermissionDialog handlers, chosen by the mode fixed at
 * construction, passing the dialog and the clicked view.
 */
package com.bralenor.dialogs;

import android.view.View;

// Routes a click to the dialog handler chosen by mode.
public final class LocationPermissionClickListener implements View.OnClickListener {
    public final int mode;
    public final LocationPermissionDialog dialog;

    public LocationPermissionClickListener(LocationPermissionDialog locationPermissionDialog, int n) {
        this.mode = n;
        this.dialog = locationPermissionDialog;
    }

    @Override
    public final void onClick(View view) {
        int n = this.mode;
        LocationPermissionDialog locationPermissionDialog = this.dialog;
        switch (n) {
            // Mode 0 calls onAllowClick; every other value calls onDenyClick, so only an exact 0
            // takes the allow path.
            default: {
                LocationPermissionDialog.onDenyClick(locationPermissionDialog, view);
                break;
            }
            case 0: {
                LocationPermissionDialog.onAllowClick(locationPermissionDialog, view);
                break;
            }
        }
    }
}
