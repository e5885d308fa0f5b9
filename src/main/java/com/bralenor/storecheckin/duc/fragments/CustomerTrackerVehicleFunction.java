/*
 * Wraps two CustomerTrackerVehicleInputFragment callbacks as a Kotlin Function1, where the index
 * picks both the handler and the argument type it expects.
 */
package com.bralenor.storecheckin.duc.fragments;

import com.bralenor.ecommerce.order.models.store.StoreProfile;

import kotlin.jvm.functions.Function1;

public final class CustomerTrackerVehicleFunction implements Function1 {
    public final CustomerTrackerVehicleInputFragment fragment;
    // Selects which handler the call is forwarded to.
    public final int switching;

    public CustomerTrackerVehicleFunction(CustomerTrackerVehicleInputFragment customerTrackerVehicleInputFragment, int index) {
        this.switching = index;
        this.fragment = customerTrackerVehicleInputFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Index 0 casts the argument to Boolean; any other index casts it to StoreProfile. Pairing
        // an index with the wrong value type throws ClassCastException before any handler runs.
        switch (this.switching) {
            case 0:
                return CustomerTrackerVehicleInputFragment.onViewCreated$lambda$14(this.fragment, (Boolean) obj);
            default:
                return CustomerTrackerVehicleInputFragment.onViewCreated$lambda$15(this.fragment, (StoreProfile) obj);
        }
    }
}
