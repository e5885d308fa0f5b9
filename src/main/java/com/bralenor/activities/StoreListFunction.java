/*
 * Wraps two StoreListActivity selection handlers as a Kotlin one-argument function. The handler's
 * result goes back to the caller unchanged.
 */
package com.bralenor.activities;

import com.bralenor.ecommerce.order.models.customer.CustomerAddress;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class StoreListFunction implements Function1 {
    /**
     * 0 takes a CustomerAddress; any other value takes a store Pair.
     */
    public final int selector;
    public final StoreListActivity activity;

    public StoreListFunction(StoreListActivity activity,int selector) {
        this.selector=selector;
        this.activity=activity;
    }

    @Override
    public final Object invoke(Object arg) {
        // Both branches assign this before the single return, so it is null only when the chosen
        // handler returns null.
        Object result = null;
        switch(this.selector){
            case 0:
                CustomerAddress address = (CustomerAddress)arg;
                result = StoreListActivity.onCustomerAddressSelected (this.activity,address);
                break;
            default:
                Pair storePair = (Pair)arg;
                result = StoreListActivity.onStoreSelectedPair (this.activity,storePair);
                break;
        }

        return result;
    }
}
