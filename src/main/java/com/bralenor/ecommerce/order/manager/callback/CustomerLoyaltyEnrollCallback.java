/*
 * Keeps a refused enrolment, a failed request and a failed customer save apart, alongside the
 * AuthCallback hooks.
 */
package com.bralenor.ecommerce.order.manager.callback;

public interface CustomerLoyaltyEnrollCallback extends AuthCallback {
    void onLoyaltyEnrollFailure();
    void onLoyaltyEnrollSuccess();
    void onRequestFailure();
    void onSaveCustomerFailure();
}
