/*
 * Sends a view click to one of two LoyaltyCreditCardDialog handlers, chosen by the mode fixed at
 * construction, passing the dialog and the clicked view.
 */
package com.bralenor.dialogs;

import android.view.View;

// Routes a click to the dialog handler chosen by mode.
public final class LoyaltyCreditCardClickListener implements View.OnClickListener {
    public final int mode;
    public final LoyaltyCreditCardDialog dialog;

    public LoyaltyCreditCardClickListener(LoyaltyCreditCardDialog loyaltyCreditCardDialog, int n) {
        this.mode = n;
        this.dialog = loyaltyCreditCardDialog;
    }

    @Override
    public final void onClick(View view) {
        int n = this.mode;
        LoyaltyCreditCardDialog loyaltyCreditCardDialog = this.dialog;
        switch (n) {
            // Mode 0 closes; every other value, for example 1 or 7, goes to onContinueClick.
            default: {
                LoyaltyCreditCardDialog.onContinueClick(loyaltyCreditCardDialog, view);
                break;
            }
            case 0: {
                LoyaltyCreditCardDialog.onCloseClick(loyaltyCreditCardDialog, view);
                break;
            }
        }
    }
}
