/*
 * Pairs a LoyaltyMicroWidget with an action code that is set when the listener is created and
 * cannot change later; each click hands the clicked View to one of four static widget methods.
 */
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
        // Values 0, 1 and 2 select the first three handlers; everything else, not only 3, selects
        // onFourthClick.
        switch (this.action) {
            case 0:
                LoyaltyMicroWidget.onFirstClick(this.widget, view);
                return;
            case 1:
                LoyaltyMicroWidget.onSecondClick(this.widget, view);
                return;
            case 2:
                LoyaltyMicroWidget.onThirdClick(this.widget, view);
                return;
            default:
                LoyaltyMicroWidget.onFourthClick(this.widget, view);
                return;
        }
    }
}
