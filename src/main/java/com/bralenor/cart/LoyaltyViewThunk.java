/*
 * Supplies, on demand, a loyalty helper, a quick-link view model or the loyalty widget view from a
 * LoyaltyViewDelegate, with one variant per instance.
 */
package com.bralenor.cart;

import kotlin.jvm.functions.Function0;

public final class LoyaltyViewThunk implements Function0 {
    public final LoyaltyViewDelegate delegate;
    // Selects which dependency is created.
    public final int variant;

    public LoyaltyViewThunk(LoyaltyViewDelegate loyaltyViewDelegate, int variant) {
        this.variant = variant;
        this.delegate = loyaltyViewDelegate;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int variant = this.variant;
        LoyaltyViewDelegate delegate = this.delegate;
        // Any variant other than 0 or 1, such as 2, returns the widget view lookup, so a thunk
        // meant for the helper must be built with 0.
        switch (variant) {
            case 0:
                return LoyaltyViewDelegate.createLoyaltyHelper(delegate);
            case 1:
                return LoyaltyViewDelegate.createQuickLinkViewModel(delegate);
            default:
                return LoyaltyViewDelegate.findLoyaltyWidgetView(delegate);
        }
    }
}
