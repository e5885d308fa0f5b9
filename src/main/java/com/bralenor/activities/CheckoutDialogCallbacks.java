/*
 * One object acts as both the order-progress callback and the alert dismiss listener for a
 * checkout screen, turning each event into a static CheckoutActivity call.
 */
package com.bralenor.activities;

import com.bralenor.dialogs.OrderProgressDialog;
import com.bralenor.dialogs.SimpleAlertDialog;

public final class CheckoutDialogCallbacks implements OrderProgressDialog.ProgressCallback, SimpleAlertDialog.DismissListener {
    public final CheckoutActivity activity;

    public CheckoutDialogCallbacks(CheckoutActivity activity) {
        this.activity=activity;
    }

    /**
     * Dismissing the alert triggers another attempt at pricing the order.
     */
    @Override
    public final void onAlertDismissed() {
        CheckoutActivity.retryPriceOrder (this.activity);
        return;
    }

    /**
     * The long supplied by the progress dialog is forwarded unchanged to the order-not-placed
     * handler.
     */
    @Override
    public final void onFinish(long arg) {
        CheckoutActivity.onOrderNotPlaced(this.activity,arg);
        return;
    }
}
