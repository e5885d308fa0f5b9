/*
 * Routes one CompoundButton checked-change callback to one of six static handlers, chosen by the
 * integer kind fixed at construction. The stored target is cast to the type that handler expects.
 * Kinds 0 to 4 map to fixed handlers, and any other value falls through to the Chip handler.
 */
package com.bralenor.fragments.customer;

import android.widget.Button;
import android.widget.CompoundButton;

import com.bralenor.storecheckin.duc.fragments.CustomerCheckoutVehicleInputFragment;
import com.bralenor.views.checkout.LoyaltyAccountCreationView;
import com.bralenor.views.checkout.PayAtStoreView;
import com.bralenor.views.checkout.PayNowCreditCardRowView;
import com.google.android.material.chip.Chip;

public final class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    /**
     * Held as Object so one class can serve every kind. Its runtime type must match the cast for
     * that kind, or onCheckedChanged throws ClassCastException.
     */
    public final Object target;

    public CheckedChangeDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.kind) {
            case 0:
                // Kind 0 expects a Button as target, not the fragment itself.
                CreateProfileFragment.handleCheckedChanged((Button) this.target, compoundButton, z);
                return;
            case 1:
                CustomerCheckoutVehicleInputFragment.handleCheckedChanged((CustomerCheckoutVehicleInputFragment) this.target, compoundButton, z);
                return;
            case 2:
                LoyaltyAccountCreationView.handleCheckedChanged((LoyaltyAccountCreationView) this.target, compoundButton, z);
                return;
            case 3:
                PayAtStoreView.handleCheckedChanged((PayAtStoreView) this.target, compoundButton, z);
                return;
            case 4:
                PayNowCreditCardRowView.handleCheckedChanged((PayNowCreditCardRowView) this.target, compoundButton, z);
                return;
            default:
                // Reached by every kind outside 0 to 4, including negative values.
                Chip.d((Chip) this.target, compoundButton, z);
                return;
        }
    }
}
