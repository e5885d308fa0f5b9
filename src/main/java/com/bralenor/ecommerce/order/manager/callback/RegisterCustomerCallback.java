/*
 * Receives a registration's outcome. Two hooks report that the customer was registered but the
 * sign-in or OAuth request failed, each with its exception. The rest cover duplicate,
 * invalid-input and phone-limit failures.
 */
package com.bralenor.ecommerce.order.manager.callback;

public interface RegisterCustomerCallback extends AuthCallback {
    void onCustomerDuplicated();
    void onCustomerPhoneNumberUsedTooManyTimes();
    void onCustomerRegistered();
    void onCustomerRegisteredLoginFailed(Exception exception);
    void onCustomerRegisteredOAuthRequestFailure(Exception exception);
    void onCustomerRegistrationFailure();
    void onInvalidCustomerEmail();
    void onInvalidCustomerPassword();
}
