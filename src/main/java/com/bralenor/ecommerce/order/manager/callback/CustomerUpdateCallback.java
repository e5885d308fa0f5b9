/*
 * Keeps duplicate-email and phone-update failures apart from other update failures, with the
 * AuthCallback hooks.
 */
package com.bralenor.ecommerce.order.manager.callback;

public interface CustomerUpdateCallback extends AuthCallback {
    void onDuplicateEmailFailure();
    void onPhoneNumberUpdateFailure();
    void onUpdateFailure();
    void onUpdateSucess();
}
