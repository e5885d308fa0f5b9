/*
 * Hears whether a loyalty opt-out worked; it declares no auth hooks.
 */
package com.bralenor.ecommerce.order.manager.callback;

public interface CustomerLoyaltyOptOutCallback extends Callback {
    void onOptOutFailure();
    void onOptOutSuccess();
}
