package com.bralenor.storecheckin.duc.fragments;

import android.view.View;

import com.bralenor.views.checkout.BreadTwistHoldoutView;
import com.bralenor.views.checkout.CreditCardRowView;

/**
 * A single listener shared by many unrelated views and screens. The target holds whatever the
 * selected handler needs.
 */
public final class CustomerVehicleInputClickListener implements View.OnClickListener {
    /**
     * This is untyped. Its runtime type must match the cast in the branch that switching selects,
     * or the click throws ClassCastException.
     */
    public final Object target;
    // Selects which handler the click is forwarded to; also decides the type of target.
    public final int switching;

    /**
     * Callers must pair the index with the matching object. A mismatch is only detected when the
     * view is clicked.
     */
    public CustomerVehicleInputClickListener(Object obj, int index) {
        this.switching = index;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        // Cases 24 (BreadTwistHoldoutView) and 25 (CreditCardRowView) are the ones the app
        // constructs; the others stand in CustomerVehicleInputClickListenerOtherCases (left out,
        // README). Existing numbers must stay unchanged.
        switch (this.switching) {
            case 24:
                BreadTwistHoldoutView.dispatchRemoveHoldoutClick((BreadTwistHoldoutView) this.target, view);
                return;
            case 25:
                CreditCardRowView.dispatchEditCardClick((CreditCardRowView) this.target, view);
                return;
        }
    }
}
