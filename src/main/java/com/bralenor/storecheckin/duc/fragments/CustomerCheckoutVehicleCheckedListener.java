/*
 * Stateless listener that passes each toggle's button and new checked state straight to a static
 * handler on CustomerCheckoutVehicleInputFragment.
 */
package com.bralenor.storecheckin.duc.fragments;

import android.widget.CompoundButton;

public final class CustomerCheckoutVehicleCheckedListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        CustomerCheckoutVehicleInputFragment.onViewCreated$lambda$6(compoundButton, isChecked);
    }
}
