/*
 * Routes loading-status updates to one of three owners, CartMainFragment, CartPriceOrderDelegate
 * or UpsellDelegate, and returns whatever the handler returns.
 */
package com.bralenor.cart;

import com.bralenor.common.kt.model.LoadingDataStatus;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class CartStateHandler implements Function1 {
    public final Object owner;
    // Selects which owner type and handler the value is passed to.
    public final int variant;

    public CartStateHandler(Object owner, int variant) {
        this.variant = variant;
        this.owner = owner;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        int variant = this.variant;
        Object owner = this.owner;
        // The value's shape differs by variant: 0 takes a single LoadingDataStatus and 1 a Pair of
        // two. Any other value takes a Pair passed on without its element types being checked. The
        // owner must match as well; for example, variant 2 needs an UpsellDelegate.
        switch (variant) {
            case 0:
                return CartMainFragment.onLoadingStatusChanged((CartMainFragment) owner, (LoadingDataStatus) value);
            case 1:
                CartPriceOrderDelegate priceOrderDelegate = (CartPriceOrderDelegate) owner;
                Pair<? extends LoadingDataStatus, ? extends LoadingDataStatus> pair = (Pair) value;
                return CartPriceOrderDelegate.onLoadingStatusChanged(priceOrderDelegate, pair);
            default:
                Pair statusPair = (Pair) value;
                return UpsellDelegate.handleLoadingStatus((UpsellDelegate) owner, statusPair);
        }
    }
}
