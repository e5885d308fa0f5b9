/*
 * Handles the two outcomes of a price-order alert for a CartPriceOrderDelegate. Dismissing the
 * alert calls retryPricingIfCartHasItems, and the neutral button calls switchToCarryoutAndRetry,
 * both with the same delegate.
 */
package com.bralenor.cart;

import com.bralenor.dialogs.SimpleAlertDialog;

public final class PriceOrderDialogListener implements SimpleAlertDialog.DismissListener, SimpleAlertDialog.NeutralButtonListener {
    public final CartPriceOrderDelegate delegate;

    /**
     * One instance serves both listener roles, so whichever path the user takes reaches the same
     * delegate.
     */
    public PriceOrderDialogListener(CartPriceOrderDelegate cartPriceOrderDelegate) {
        this.delegate = cartPriceOrderDelegate;
    }

    @Override // com.bralenor.dialogs.SimpleAlertDialog.DismissListener
    public final void onAlertDismissed() {
        CartPriceOrderDelegate.PriceOrderResponseCallBack.retryPricingIfCartHasItems(this.delegate);
    }

    @Override // com.bralenor.dialogs.SimpleAlertDialog.NeutralButtonListener
    public final void onAlertNeutralButtonClicked() {
        CartPriceOrderDelegate.switchToCarryoutAndRetry(this.delegate);
    }
}
