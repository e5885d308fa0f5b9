/*
 * Each instance is fixed at construction to one action code and one LoyaltyEnrollView, so a single
 * class can serve several switches; the button and its new checked state are passed on unchanged.
 */
package com.bralenor.views;

import android.widget.CompoundButton;

// Routes a checked change to the LoyaltyEnrollView handler selected by action.
public final class LoyaltyEnrollCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int action;
    public final LoyaltyEnrollView view;

    public LoyaltyEnrollCheckedListener(LoyaltyEnrollView loyaltyEnrollView, int i) {
        this.action = i;
        this.view = loyaltyEnrollView;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Only 0 is matched; any other code, not just 1, goes to onSecondCheckedChanged.
        switch (this.action) {
            case 0:
                LoyaltyEnrollView.onFirstCheckedChanged(this.view, compoundButton, z);
                return;
            default:
                LoyaltyEnrollView.onSecondCheckedChanged(this.view, compoundButton, z);
                return;
        }
    }
}
