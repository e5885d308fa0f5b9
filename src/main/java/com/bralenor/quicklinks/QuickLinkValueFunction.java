/*
 * Wraps a QuickLinkActivity as a one-argument Kotlin function whose handler is fixed by the index:
 * 0 takes a coupons result String, any other index a Boolean product-count change from the cart.
 */
package com.bralenor.quicklinks;

import kotlin.jvm.functions.Function1;

public final class QuickLinkValueFunction implements Function1 {
    public final int index;

    public final QuickLinkActivity activity;

    public QuickLinkValueFunction(QuickLinkActivity quickLinkActivity, int index) {
        this.index = index;
        this.activity = quickLinkActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int index = this.index;
        QuickLinkActivity quickLinkActivity = this.activity;
        switch (index) {
            case 0:
                // Whatever the activity method returns becomes the function's result; an argument
                // of the wrong type fails at the cast with ClassCastException.
                return QuickLinkActivity.onCouponsResultUpdateCount(quickLinkActivity, (String) obj);
            default:
                return QuickLinkActivity.onProductCountChangedFromCart(quickLinkActivity, (Boolean) obj);
        }
    }
}
