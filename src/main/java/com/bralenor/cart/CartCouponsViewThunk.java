/*
 * Defers one of four CartCouponsViewDelegate container lookups until invoked and returns whatever
 * the static lookup returns. Nothing is cached here, so each call repeats the lookup.
 */
package com.bralenor.cart;

import kotlin.jvm.functions.Function0;

public final class CartCouponsViewThunk implements Function0 {
    public final CartCouponsViewDelegate delegate;
    // Selects which view lookup is performed.
    public final int variant;

    public CartCouponsViewThunk(CartCouponsViewDelegate cartCouponsViewDelegate, int variant) {
        this.variant = variant;
        this.delegate = cartCouponsViewDelegate;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int variant = this.variant;
        CartCouponsViewDelegate delegate = this.delegate;
        // 0 and 1 return the loyalty coupon containers and 2 the coupon container. Any other
        // value, such as 3 or 9, returns the coupon item container.
        switch (variant) {
            case 0:
                return CartCouponsViewDelegate.loyaltyCouponContainerFor(delegate);
            case 1:
                return CartCouponsViewDelegate.loyaltyCouponItemContainerFor(delegate);
            case 2:
                return CartCouponsViewDelegate.couponContainerFor(delegate);
            default:
                return CartCouponsViewDelegate.couponItemContainerFor(delegate);
        }
    }
}
