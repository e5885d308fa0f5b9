/*
 * Sends a view click to one of two OrderConfirmationDialogFragment handlers, chosen by the mode
 * fixed at construction, passing the fragment and the clicked view.
 */
package com.bralenor.dialogs;

import android.view.View;

// Routes a click to the fragment handler chosen by mode.
public final class OrderConfirmationClickListener implements View.OnClickListener {
    public final int mode;
    public final OrderConfirmationDialogFragment fragment;

    public OrderConfirmationClickListener(OrderConfirmationDialogFragment orderConfirmationDialogFragment, int n) {
        this.mode = n;
        this.fragment = orderConfirmationDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        int n = this.mode;
        OrderConfirmationDialogFragment orderConfirmationDialogFragment = this.fragment;
        switch (n) {
            // Mode 0 confirms; every other value cancels, so an unexpected mode takes the cancel
            // path rather than confirming.
            default: {
                OrderConfirmationDialogFragment.onCancelClick(orderConfirmationDialogFragment, view);
                break;
            }
            case 0: {
                OrderConfirmationDialogFragment.onConfirmClick(orderConfirmationDialogFragment, view);
            }
        }
    }
}
