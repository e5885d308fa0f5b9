/*
 * Tells a duplicate address apart from other save failures, and includes the AuthCallback hooks.
 */
package com.bralenor.ecommerce.order.manager.callback;

public interface CustomerSaveAddressCallback extends AuthCallback {
    void onAddressDuplicateFailure();
    void onAddressSaveFailure();
    void onAddressSaved();
}
