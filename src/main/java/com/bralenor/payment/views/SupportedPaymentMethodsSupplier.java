/*
 * Supplies the child views of SupportedPaymentMethodsView through a Kotlin no-argument function.
 * invoke maps the kind to one static accessor and returns its result, so one class stands behind
 * eight separate getters.
 */
package com.bralenor.payment.views;

import kotlin.jvm.functions.Function0;

public final class SupportedPaymentMethodsSupplier implements Function0 {
    public final int kind;
    public final SupportedPaymentMethodsView view;

    public SupportedPaymentMethodsSupplier(SupportedPaymentMethodsView supportedPaymentMethodsView, int i) {
        this.kind = i;
        this.view = supportedPaymentMethodsView;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        SupportedPaymentMethodsView supportedPaymentMethodsView = this.view;
        // Kinds 0 to 2 return the payment containers, radio buttons and expanded items, and kinds
        // 3 to 6 return the wowPlus container, checkbox, radio button and amount. Kind 7, and any
        // value outside 0 to 6, falls through to the wowPlus description.
        switch (i) {
            case 0:
                return SupportedPaymentMethodsView.paymentContainersOf(supportedPaymentMethodsView);
            case 1:
                return SupportedPaymentMethodsView.paymentRadioButtonsOf(supportedPaymentMethodsView);
            case 2:
                return SupportedPaymentMethodsView.paymentExpandedItemsOf(supportedPaymentMethodsView);
            case 3:
                return SupportedPaymentMethodsView.wowPlusContainerOf(supportedPaymentMethodsView);
            case 4:
                return SupportedPaymentMethodsView.wowPlusCheckboxOf(supportedPaymentMethodsView);
            case 5:
                return SupportedPaymentMethodsView.wowPlusRadioButtonOf(supportedPaymentMethodsView);
            case 6:
                return SupportedPaymentMethodsView.wowPlusAmountOf(supportedPaymentMethodsView);
            default:
                return SupportedPaymentMethodsView.wowPlusDescriptionOf(supportedPaymentMethodsView);
        }
    }
}
