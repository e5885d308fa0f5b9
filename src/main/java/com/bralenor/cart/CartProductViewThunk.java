/*
 * Defers one of four CartProductViewDelegate view lookups until invoked and returns the looked-up
 * object. Each invocation calls the lookup again.
 */
package com.bralenor.cart;

import kotlin.jvm.functions.Function0;

public final class CartProductViewThunk implements Function0 {
    public final CartProductViewDelegate delegate;
    // Selects which view lookup is performed.
    public final int variant;

    public CartProductViewThunk(CartProductViewDelegate cartProductViewDelegate, int variant) {
        this.variant = variant;
        this.delegate = cartProductViewDelegate;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int variant = this.variant;
        CartProductViewDelegate delegate = this.delegate;
        // 0 and 1 return the product containers and 2 the addition-charge view. Any other value, 3
        // or higher, returns the mix-and-match upsell view.
        switch (variant) {
            case 0:
                return CartProductViewDelegate.productContainerOf(delegate);
            case 1:
                return CartProductViewDelegate.productItemContainerOf(delegate);
            case 2:
                return CartProductViewDelegate.additionChargeViewOf(delegate);
            default:
                return CartProductViewDelegate.mixAndMatchUpsellViewOf(delegate);
        }
    }
}
