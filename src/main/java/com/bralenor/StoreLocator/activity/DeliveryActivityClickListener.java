/*
 * Sends a button click to one of three static handlers on StoreLocatorDeliveryActivity, chosen by
 * the index given at construction. Index 0 leads to the profile, 1 to the order-timing dialog, and
 * any other value (the activity passes 2) to the order-timing screen.
 */
package com.bralenor.StoreLocator.activity;

import android.view.View;

public final class DeliveryActivityClickListener implements View.OnClickListener {
    public final int actionIndex;
    public final StoreLocatorDeliveryActivity activity;

    public DeliveryActivityClickListener(StoreLocatorDeliveryActivity activity, int actionIndex) {
        this.actionIndex = actionIndex;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (actionIndex) {
            case 0:
            StoreLocatorDeliveryActivity.onContinueToProfileClick(activity, view);
            return;
            case 1:
            StoreLocatorDeliveryActivity.onContinueWithOrderTimingDialogClick(activity, view);
            return;
            default:
            StoreLocatorDeliveryActivity.onContinueToOrderTimingClick(activity, view);
        }
    }
}
