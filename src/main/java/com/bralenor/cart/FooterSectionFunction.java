/*
 * Turns two FooterSectionDelegate signal handlers into a one-argument function. Both take a
 * Boolean and return the handler's result.
 */
package com.bralenor.cart;

import kotlin.jvm.functions.Function1;

public final class FooterSectionFunction implements Function1 {
    public final FooterSectionDelegate delegate;
    // Selects which delegate handler the value is passed to.
    public final int variant;

    public FooterSectionFunction(FooterSectionDelegate footerSectionDelegate, int variant) {
        this.variant = variant;
        this.delegate = footerSectionDelegate;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        int variant = this.variant;
        FooterSectionDelegate delegate = this.delegate;
        // 0 handles the checkout-selected signal, and any other value, for example 1, handles the
        // refresh-footer signal. A null Boolean is cast without error and reaches the handler as
        // null.
        switch (variant) {
            case 0:
                Boolean checkoutSelected = (Boolean) value;
                return FooterSectionDelegate.onCheckoutSelectedSignal(delegate, checkoutSelected);
            default:
                Boolean refreshFooter = (Boolean) value;
                return FooterSectionDelegate.onRefreshFooterSignal(delegate, refreshFooter);
        }
    }
}
