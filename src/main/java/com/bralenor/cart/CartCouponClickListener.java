/*
 * Forwards a click on a mix-and-match coupon prompt in the cart to a static
 * CartProductViewDelegate handler, along with the delegate, the coupon and the clicked view.
 */
package com.bralenor.cart;

import android.view.View;

import com.bralenor.ecommerce.order.models.order.OrderCoupon;

public final class CartCouponClickListener implements View.OnClickListener {
    public final OrderCoupon coupon;
    public final CartProductViewDelegate delegate;
    // Selects which coupon handler the click is dispatched to.
    public final int variant;

    public CartCouponClickListener(CartProductViewDelegate cartProductViewDelegate, OrderCoupon orderCoupon, int variant) {
        this.variant = variant;
        this.delegate = cartProductViewDelegate;
        this.coupon = orderCoupon;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int variant = this.variant;
        OrderCoupon coupon = this.coupon;
        CartProductViewDelegate delegate = this.delegate;
        // Only variant 0 reaches the yes handler. Every other value, for example 1 or 5, is
        // treated as add-another, so the yes button must be built with exactly 0.
        switch (variant) {
            case 0:
                CartProductViewDelegate.onMixMatchYesClicked(delegate, coupon, view);
                return;
            default:
                CartProductViewDelegate.onMixMatchAddAnotherClicked(delegate, coupon, view);
                return;
        }
    }
}
