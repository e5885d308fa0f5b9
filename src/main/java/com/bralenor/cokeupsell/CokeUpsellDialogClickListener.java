/*
 * Sends a click to CokeUpsellDialog's static handlers by kind, passing along both the dialog and
 * the MobileAppSession captured at construction: 0 calls onCancelClick and any other kind calls
 * onNoThanksClick.
 */
package com.bralenor.cokeupsell;

import android.view.View;

import com.bralenor.MobileAppSession;

/**
 * Click listener that forwards clicks to CokeUpsellDialog, chosen by kind.
 */
public final class CokeUpsellDialogClickListener implements android.view.View.OnClickListener {
    public final CokeUpsellDialog dialog;
    public final MobileAppSession session;
    public final int kind;

    public CokeUpsellDialogClickListener(CokeUpsellDialog dialog, MobileAppSession session, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.session = session;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CokeUpsellDialog.onCancelClick(this.dialog, this.session, view);
                return;
            // All nonzero kinds end here, and the same session instance given to the constructor
            // is passed on each click.
            default:
                CokeUpsellDialog.onNoThanksClick(this.dialog, this.session, view);
                return;
        }
    }
}
