/*
 * Lets a PayPalView lookup be passed where a no-argument Kotlin function is expected; each invoke
 * runs the lookup again, and nothing is cached here.
 */
package com.bralenor.views;

import kotlin.jvm.functions.Function0;

// Supplies the PayPalView result selected by action.
public final class PayPalViewSupplier implements Function0 {
    public final int action;
    public final PayPalView view;

    public PayPalViewSupplier(PayPalView payPalView, int i) {
        this.action = i;
        this.view = payPalView;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.action;
        PayPalView payPalView = this.view;
        // 0 returns findCheckoutButton's result; any other code returns findRadioButton's result.
        switch (i) {
            case 0:
                return PayPalView.findCheckoutButton(payPalView);
            default:
                return PayPalView.findRadioButton(payPalView);
        }
    }
}
