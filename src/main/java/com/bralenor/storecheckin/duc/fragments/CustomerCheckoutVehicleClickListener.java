/*
 * Click listener shared by two clicks of CustomerCheckoutVehicleInputFragment. It keeps the
 * fragment and its CustomerCheckoutVehicleInputBinding. By the index fixed at construction, it
 * forwards each click with both to one of two static handlers. The binding is stored once, so the
 * handlers get that same binding instance on every click.
 */
package com.bralenor.storecheckin.duc.fragments;

import android.view.View;

import app.databinding.CustomerCheckoutVehicleInputBinding;

public final class CustomerCheckoutVehicleClickListener implements View.OnClickListener {
    public final CustomerCheckoutVehicleInputBinding binding;
    public final CustomerCheckoutVehicleInputFragment fragment;
    // Selects which handler the click is forwarded to.
    public final int switching;

    public CustomerCheckoutVehicleClickListener(CustomerCheckoutVehicleInputFragment customerCheckoutVehicleInputFragment, CustomerCheckoutVehicleInputBinding customerCheckoutVehicleInputBinding, int index) {
        this.switching = index;
        this.fragment = customerCheckoutVehicleInputFragment;
        this.binding = customerCheckoutVehicleInputBinding;
    }

    @Override
    public final void onClick(View view) {
        // 0 picks onViewCreated$lambda$7; every other index picks onViewCreated$lambda$8.
        switch (this.switching) {
            case 0:
                CustomerCheckoutVehicleInputFragment.onViewCreated$lambda$7(this.fragment, this.binding, view);
                return;
            default:
                CustomerCheckoutVehicleInputFragment.onViewCreated$lambda$8(this.fragment, this.binding, view);
                return;
        }
    }
}
