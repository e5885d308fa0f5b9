/*
 * Holds a fixed action code and a LoyaltyEnrollView, so one class can back four different click
 * targets; the clicked View is passed through as each handler's second argument.
 */
package com.bralenor.views;

import android.view.View;

// Routes a click to the LoyaltyEnrollView handler selected by action.
public final class LoyaltyEnrollClickListener implements View.OnClickListener {
    public final int action;
    public final LoyaltyEnrollView view;

    public LoyaltyEnrollClickListener(LoyaltyEnrollView loyaltyEnrollView, int i) {
        this.action = i;
        this.view = loyaltyEnrollView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Codes 0 to 2 are matched exactly; any other value, including a negative one, reaches
        // onFourthClick.
        switch (this.action) {
            case 0:
                LoyaltyEnrollView.onFirstClick(this.view, view);
                return;
            case 1:
                LoyaltyEnrollView.onSecondClick(this.view, view);
                return;
            case 2:
                LoyaltyEnrollView.onThirdClick(this.view, view);
                return;
            default:
                LoyaltyEnrollView.onFourthClick(this.view, view);
                return;
        }
    }
}
