/*
 * Serves CartMainFragment both as an activity-result callback and as an alert-dismiss listener.
 * The variant affects only dismissals; every activity result goes to the fragment's result handler
 * regardless of it.
 */
package com.bralenor.cart;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.bralenor.dialogs.SimpleAlertDialog;

public final class CartDialogCallbacks implements SimpleAlertDialog.DismissListener, ActivityResultCallback {
    public final CartMainFragment fragment;
    // Selects which handler the dismissal is dispatched to.
    public final int variant;

    public CartDialogCallbacks(CartMainFragment cartMainFragment, int variant) {
        this.variant = variant;
        this.fragment = cartMainFragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object result) {
        // The cast assumes the launcher delivers an ActivityResult; any other result type fails
        // here.
        CartMainFragment.handlePayPalResult(this.fragment, (ActivityResult) result);
    }

    @Override // com.bralenor.dialogs.SimpleAlertDialog.DismissListener
    public final void onAlertDismissed() {
        int variant = this.variant;
        CartMainFragment fragment = this.fragment;
        // 0 and 1 hand the fragment to the coupon alert handlers. Any other value removes loyalty
        // coupons and retries pricing, so a coupon alert's listener must be built with 0 or 1.
        switch (variant) {
            case 0:
                CartCouponsDelegate.onCouponAlertDismissed(fragment);
                return;
            case 1:
                CartCouponsDelegate.onCouponWarningAlertDismissed(fragment);
                return;
            default:
                LoyaltyViewDelegate.removeLoyaltyCouponsAndRetryPricing(fragment);
                return;
        }
    }
}
