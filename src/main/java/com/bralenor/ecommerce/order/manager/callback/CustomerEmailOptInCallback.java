/*
 * Hears whether an email opt-in worked; it extends plain Callback, so there are no auth hooks.
 */
package com.bralenor.ecommerce.order.manager.callback;

public interface CustomerEmailOptInCallback extends Callback {
    void onOptInFailure();
    void onOptInSuccess();
}
