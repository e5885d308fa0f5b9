/*
 * Adapts two CartCouponsDelegate coupon callbacks to a one-argument function: it unpacks the
 * argument and returns whatever the delegate handler returns.
 */
package com.bralenor.cart;

import com.bralenor.ecommerce.order.error.PriceOrderErrorCode;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class CartCouponsFunction implements Function1 {
    public final CartCouponsDelegate delegate;
    // Selects which delegate handler the value is passed to.
    public final int variant;

    public CartCouponsFunction(CartCouponsDelegate cartCouponsDelegate, int variant) {
        this.variant = variant;
        this.delegate = cartCouponsDelegate;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        int variant = this.variant;
        CartCouponsDelegate delegate = this.delegate;
        // The argument type depends on the variant. Variant 0 expects an OrderCoupon, and any
        // other value expects a Pair of error code and coupon. A mismatched argument throws
        // ClassCastException before the handler runs.
        switch (variant) {
            case 0:
                OrderCoupon orderCoupon = (OrderCoupon) value;
                return delegate.handleCouponNeedCustomization(orderCoupon);
            default:
                Pair pair = (Pair) value;
                return delegate.handleCouponError((PriceOrderErrorCode) pair.getFirst(), (OrderCoupon) pair.getSecond());
        }
    }
}
