/*
 * Hears loyalty information success or failure, an enrolment failure, and the AuthCallback hooks.
 */
package com.bralenor.ecommerce.order.manager.callback;

public interface CustomerLoyaltyCallback extends AuthCallback {
    void onLoyaltyEnrollFail();
    void onLoyaltyInformationFailure();
    void onLoyaltyInformationSuccess();
}
