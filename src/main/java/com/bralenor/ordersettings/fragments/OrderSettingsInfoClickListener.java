/*
 * Routes clicks from views of OrderSettingsInfoFragment to one of two static handlers on that
 * fragment, chosen by the kind fixed at construction. Kind 0 changes the order timing, and any
 * other value edits the address.
 */
package com.bralenor.ordersettings.fragments;

import android.view.View;

public final class OrderSettingsInfoClickListener implements View.OnClickListener {
    /**
     * This selector is fixed for the listener's life, and only 0 is tested, so values such as 1,
     * -5 or 99 all reach the address handler.
     */
    public final int kind;
    public final OrderSettingsInfoFragment fragment;

    public OrderSettingsInfoClickListener(OrderSettingsInfoFragment orderSettingsInfoFragment, int i) {
        this.kind = i;
        this.fragment = orderSettingsInfoFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        OrderSettingsInfoFragment orderSettingsInfoFragment = this.fragment;
        switch (i) {
            case 0:
                OrderSettingsInfoFragment.onChangeOrderTimingClick(orderSettingsInfoFragment, view);
                return;
            default:
                OrderSettingsInfoFragment.onEditAddressClick(orderSettingsInfoFragment, view);
                return;
        }
    }
}
