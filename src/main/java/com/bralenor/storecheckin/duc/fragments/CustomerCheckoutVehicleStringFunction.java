/*
 * Adapts two String callbacks of CustomerCheckoutVehicleInputFragment to Kotlin's Function1, so
 * one class can be passed wherever a one-argument function is expected. The index chooses the
 * handler, and that handler's result is returned unchanged.
 */
package com.bralenor.storecheckin.duc.fragments;

import kotlin.jvm.functions.Function1;

public final class CustomerCheckoutVehicleStringFunction implements Function1 {
    public final CustomerCheckoutVehicleInputFragment fragment;
    // Selects which handler the call is forwarded to.
    public final int switching;

    public CustomerCheckoutVehicleStringFunction(CustomerCheckoutVehicleInputFragment customerCheckoutVehicleInputFragment, int index) {
        this.switching = index;
        this.fragment = customerCheckoutVehicleInputFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.switching) {
            case 0:
                return CustomerCheckoutVehicleInputFragment.onViewCreated$lambda$1(this.fragment, (String) obj);
            default:
                return CustomerCheckoutVehicleInputFragment.onViewCreated$lambda$5(this.fragment, (String) obj);
        }
    }
}
