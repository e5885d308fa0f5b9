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
        int i = this.action;
        LoyaltyEnrollView loyaltyEnrollView = this.view;
        // Actions 0 to 2 select the first three handlers. Any other value, negatives included,
        // reaches onFourthClick, so a new action needs its own case above default.
        switch (i) {
            case 0:
                LoyaltyEnrollView.onFirstClick(loyaltyEnrollView, view);
                return;
            case 1:
                LoyaltyEnrollView.onSecondClick(loyaltyEnrollView, view);
                return;
            case 2:
                LoyaltyEnrollView.onThirdClick(loyaltyEnrollView, view);
                return;
            default:
                LoyaltyEnrollView.onFourthClick(loyaltyEnrollView, view);
                return;
        }
    }
}
