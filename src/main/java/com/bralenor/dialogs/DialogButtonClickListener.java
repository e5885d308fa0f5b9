/*
 * Adapts one DialogInterface.OnClickListener to several dialog button handlers. The int mode fixed
 * at construction picks a static handler. The untyped target is cast to that handler's class and
 * passed along with the dialog and the button index, unchanged.
 */
package com.bralenor.dialogs;

import android.content.DialogInterface;

import com.bralenor.config.PreferenceFragment;

// Routes a dialog button click to the handler chosen by mode.
public final class DialogButtonClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;

    public DialogButtonClickListener(Object object, int n) {
        this.mode = n;
        this.target = object;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (this.mode) {
            // Any mode other than 0, 1 or 2 lands here, so the target must then be a
            // PreferenceFragment. Modes 0 to 2 need a SimpleAlertDialog; a mismatched target fails
            // the cast with ClassCastException.
            default: {
                PreferenceFragment.onResetConfirmed((PreferenceFragment)this.target, dialogInterface, n);
                break;
            }
            case 2: {
                SimpleAlertDialog.onNeutralClick((SimpleAlertDialog)this.target, dialogInterface, n);
                break;
            }
            case 1: {
                SimpleAlertDialog.onNegativeClick((SimpleAlertDialog)this.target, dialogInterface, n);
                break;
            }
            case 0: {
                SimpleAlertDialog.onPositiveClick((SimpleAlertDialog)this.target, dialogInterface, n);
            }
        }
    }
}
