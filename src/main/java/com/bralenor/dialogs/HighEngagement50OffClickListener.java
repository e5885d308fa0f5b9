/*
 * Sends a view click to one of two HighEngagement50OffDialog handlers, picked by the mode fixed at
 * construction, passing the dialog and the clicked view.
 */
package com.bralenor.dialogs;

import android.view.View;

// Routes a click to the dialog handler chosen by mode.
public final class HighEngagement50OffClickListener implements View.OnClickListener {
    public final int mode;
    public final HighEngagement50OffDialog dialog;

    public HighEngagement50OffClickListener(HighEngagement50OffDialog highEngagement50OffDialog, int n) {
        this.mode = n;
        this.dialog = highEngagement50OffDialog;
    }

    @Override
    public final void onClick(View view) {
        int n = this.mode;
        HighEngagement50OffDialog highEngagement50OffDialog = this.dialog;
        switch (n) {
            // Mode 0 goes to onCloseClick; every other value, for example 1 or -1, reaches
            // onOrderNowClick.
            default: {
                HighEngagement50OffDialog.onOrderNowClick(highEngagement50OffDialog, view);
                break;
            }
            case 0: {
                HighEngagement50OffDialog.onCloseClick(highEngagement50OffDialog, view);
                break;
            }
        }
    }
}
