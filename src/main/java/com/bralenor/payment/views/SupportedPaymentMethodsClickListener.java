/*
 * One click-listener type serves two views. Kind 0 reports a payment item click to
 * SupportedPaymentMethodsView, and any other kind reports a banner click through
 * LoyaltyBannerView; both pass along a stored index.
 */
package com.bralenor.payment.views;

import android.view.View;

import com.bralenor.views.LoyaltyBannerView;

public final class SupportedPaymentMethodsClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final int index;

    /**
     * The argument order differs from the field order: the first int is the index and the second
     * is the kind. For example, (3, 0, v) reports a click on payment item 3.
     */
    public SupportedPaymentMethodsClickListener(int i, int i2, Object view) {
        this.kind = i2;
        this.target = view;
        this.index = i;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        int i2 = this.index;
        Object target = this.target;
        // The target is cast per kind, so a target of the wrong type throws ClassCastException
        // only when the click arrives, not at construction.
        switch (i) {
            case 0:
                SupportedPaymentMethodsView.onPaymentItemClicked((SupportedPaymentMethodsView) target, i2, view);
                return;
            default:
                LoyaltyBannerView.LoyaltyBannerListener loyaltyBannerListener = (LoyaltyBannerView.LoyaltyBannerListener) target;
                LoyaltyBannerView.onBannerClicked(loyaltyBannerListener, i2, view);
                return;
        }
    }
}
