/*
 * Adapts SwapServiceMethodFragment actions to a Kotlin no-argument function. invoke picks one of
 * three static fragment methods by the kind given at construction and returns whatever that method
 * returns.
 */
package com.bralenor.ordersettings.fragments;

import kotlin.jvm.functions.Function0;

public final class SwapServiceMethodSupplier implements Function0 {
    public final int kind;
    public final SwapServiceMethodFragment fragment;

    public SwapServiceMethodSupplier(SwapServiceMethodFragment swapServiceMethodFragment, int i) {
        this.kind = i;
        this.fragment = swapServiceMethodFragment;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        SwapServiceMethodFragment swapServiceMethodFragment = this.fragment;
        // Kind 0 reports carryout chosen from the dialog and kind 1 reports it chosen from a
        // coupon. Kind 2 and every other value show the no-future-orders dialog.
        switch (i) {
            case 0:
                return SwapServiceMethodFragment.notifyCarryoutSelectedFromDialog(swapServiceMethodFragment);
            case 1:
                return SwapServiceMethodFragment.notifyCarryoutSelectedFromCoupon(swapServiceMethodFragment);
            default:
                return SwapServiceMethodFragment.showNoFutureOrdersDialog(swapServiceMethodFragment);
        }
    }
}
