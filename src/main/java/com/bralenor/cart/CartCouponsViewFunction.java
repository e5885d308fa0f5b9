/*
 * Wraps two CartCouponsViewDelegate handlers as a one-argument function, so the delegate can be
 * passed where a Function1 is expected; the result is the handler's return value.
 */
package com.bralenor.cart;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class CartCouponsViewFunction implements Function1 {
    public final CartCouponsViewDelegate delegate;
    // Selects which delegate handler the value is passed to.
    public final int variant;

    public CartCouponsViewFunction(CartCouponsViewDelegate cartCouponsViewDelegate, int variant) {
        this.variant = variant;
        this.delegate = cartCouponsViewDelegate;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        int variant = this.variant;
        CartCouponsViewDelegate delegate = this.delegate;
        // Variant 0 casts the argument to Boolean for the refresh handler. Every other variant
        // passes a Pair, without inspecting it, to the add-coupon status handler.
        switch (variant) {
            case 0:
                Boolean refreshed = (Boolean) value;
                return CartCouponsViewDelegate.onCartRefreshed(delegate, refreshed);
            default:
                Pair pair = (Pair) value;
                return CartCouponsViewDelegate.onAddCouponStatusChanged(delegate, pair);
        }
    }
}
