package com.bralenor.views;

import android.view.View;

// Routes a click to the LoyaltyMicroWidget handler selected by action.
public final class LoyaltyMicroWidgetClickListener implements View.OnClickListener {
    public final int action;
    public final LoyaltyMicroWidget widget;

    public LoyaltyMicroWidgetClickListener(LoyaltyMicroWidget loyaltyMicroWidget, int i) {
        this.action = i;
        this.widget = loyaltyMicroWidget;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        LoyaltyMicroWidget loyaltyMicroWidget = this.widget;
        // Actions 0 to 2 select the first three handlers. Every other value ends in onFourthClick,
        // so an out-of-range action still triggers a handler instead of doing nothing.
        switch (i) {
            case 0:
                LoyaltyMicroWidget.onFirstClick(loyaltyMicroWidget, view);
                return;
            case 1:
                LoyaltyMicroWidget.onSecondClick(loyaltyMicroWidget, view);
                return;
            case 2:
                LoyaltyMicroWidget.onThirdClick(loyaltyMicroWidget, view);
                return;
            default:
                LoyaltyMicroWidget.onFourthClick(loyaltyMicroWidget, view);
                return;
        }
    }
}
