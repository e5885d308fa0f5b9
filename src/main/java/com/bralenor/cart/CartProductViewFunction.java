/*
 * Exposes two CartProductViewDelegate signal handlers as a one-argument function and returns the
 * handler's result to the caller.
 */
package com.bralenor.cart;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class CartProductViewFunction implements Function1 {
    public final CartProductViewDelegate delegate;
    // Selects which delegate handler the value is passed to.
    public final int variant;

    public CartProductViewFunction(CartProductViewDelegate cartProductViewDelegate, int variant) {
        this.variant = variant;
        this.delegate = cartProductViewDelegate;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        int variant = this.variant;
        CartProductViewDelegate delegate = this.delegate;
        // Variant 0 expects a Boolean refresh signal. Every other variant forwards a Pair,
        // uninspected, to the upsell state handler, so a Boolean sent there or a Pair sent to 0
        // fails the cast.
        switch (variant) {
            case 0:
                Boolean refresh = (Boolean) value;
                return CartProductViewDelegate.onRefreshCartData(delegate, refresh);
            default:
                Pair pair = (Pair) value;
                return CartProductViewDelegate.onCokeUpsellStateChanged(delegate, pair);
        }
    }
}
