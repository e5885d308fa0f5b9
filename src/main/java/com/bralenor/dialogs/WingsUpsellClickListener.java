/*
 * Sends a view click to one of two WingsUpsellDialog handlers, chosen by the mode fixed at
 * construction, passing the dialog and the view.
 */
package com.bralenor.dialogs;

import android.view.View;

// Routes a click to the dialog handler chosen by mode.
public final class WingsUpsellClickListener implements View.OnClickListener {
    public final int mode;
    public final WingsUpsellDialog dialog;

    public WingsUpsellClickListener(WingsUpsellDialog wingsUpsellDialog, int n) {
        this.mode = n;
        this.dialog = wingsUpsellDialog;
    }

    @Override
    public final void onClick(View view) {
        int n = this.mode;
        WingsUpsellDialog wingsUpsellDialog = this.dialog;
        switch (n) {
            // Mode 0 closes; every other value, for example 1, goes to onNoThanksClick.
            default: {
                WingsUpsellDialog.onNoThanksClick(wingsUpsellDialog, view);
                break;
            }
            case 0: {
                WingsUpsellDialog.onCloseClick(wingsUpsellDialog, view);
            }
        }
    }
}
