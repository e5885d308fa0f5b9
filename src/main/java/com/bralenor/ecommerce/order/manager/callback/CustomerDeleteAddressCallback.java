/*
 * Hears whether an address deletion worked, plus the AuthCallback hooks.
 */
package com.bralenor.ecommerce.order.manager.callback;

public interface CustomerDeleteAddressCallback extends AuthCallback {
    void onAddressDeletedFailure();
    void onAddressDeletedSuccess();
}
