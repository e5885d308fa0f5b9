/*
 * Routes observer updates for the cart screen to one of seven static CartActivity handlers, chosen
 * by the selector fixed at construction. Each instance therefore serves a single data stream. The
 * value type it casts to must match what that stream emits.
 */
package com.bralenor.activities;

import androidx.lifecycle.Observer;

import com.bralenor.common.kt.model.LoadingDataStatus;

import kotlin.Pair;

public final class CartChangeObserver implements Observer {
    /**
     * Picks the handler: 0 is the visibility flag, 1 the cart pair, 2 the cart loading status, 3
     * the checkout status, 4 the cross-sell pair and 5 the removed-item pair; any other value,
     * including negatives, reaches the remove-status handler.
     */
    public final int selector;
    public final CartActivity activity;

    public CartChangeObserver(CartActivity activity,int selector) {
        this.selector=selector;
        this.activity=activity;
    }

    @Override
    public final void onChanged(Object arg) {
        switch(this.selector){
            case 0:
                CartActivity.updateCartVisibility (this.activity,(Boolean)arg);
                break;
            case 1:
                kotlin.Pair cartPair = (kotlin.Pair)arg;
                CartActivity.onCartUpdate (this.activity,cartPair);
                break;
            case 2:
                LoadingDataStatus cartStatus = (LoadingDataStatus)arg;
                CartActivity.handleCartLoadingStatus (this.activity,cartStatus);
                break;
            case 3:
                LoadingDataStatus checkoutStatus = (LoadingDataStatus)arg;
                CartActivity.handleCheckoutStatus (this.activity,checkoutStatus);
                break;
            case 4:
                kotlin.Pair crossSellPair = (kotlin.Pair)arg;
                CartActivity.onCrossSellResult (this.activity,crossSellPair);
                break;
            case 5:
                kotlin.Pair removedPair = (kotlin.Pair)arg;
                CartActivity.onItemRemoved (this.activity,removedPair);
                break;
            // A null value passes any of these casts unchanged, while a value of the wrong type
            // throws ClassCastException instead of being ignored.
            default:
                LoadingDataStatus removeStatus = (LoadingDataStatus)arg;
                CartActivity.handleRemoveStatus (this.activity,removeStatus);
                break;
        }

        return;
    }
}
