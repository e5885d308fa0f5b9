/*
 * Defers two CartPriceOrderDelegate view lookups and the creation of UpsellDelegate's view model
 * until invoked; the owner's type depends on the variant.
 */
package com.bralenor.cart;

import kotlin.jvm.functions.Function0;

public final class CartPriceThunk implements Function0 {
    public final Object owner;
    // Selects which owner type and lookup is used.
    public final int variant;

    public CartPriceThunk(Object owner, int variant) {
        this.variant = variant;
        this.owner = owner;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int variant = this.variant;
        Object owner = this.owner;
        // 0 and 1 need a CartPriceOrderDelegate owner. Any other value, such as 2, needs an
        // UpsellDelegate, or the cast fails when the thunk is invoked.
        switch (variant) {
            case 0:
                return CartPriceOrderDelegate.findCartPriceFailureView((CartPriceOrderDelegate) owner);
            case 1:
                return CartPriceOrderDelegate.findSwipeRefreshLayout((CartPriceOrderDelegate) owner);
            default:
                return UpsellDelegate.createUpsellViewModel((UpsellDelegate) owner);
        }
    }
}
