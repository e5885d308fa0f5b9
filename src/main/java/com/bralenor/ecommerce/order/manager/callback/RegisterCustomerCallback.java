package com.bralenor.ecommerce.order.manager.callback;

public interface RegisterCustomerCallback extends Callback {
    void onCustomerDuplicated();
    void onCustomerPhoneNumberUsedTooManyTimes();
    void onCustomerRegistered();
    void onCustomerRegisteredLoginFailed(Exception p0);
    void onCustomerRegisteredOAuthRequestFailure(Exception p0);
    void onCustomerRegistrationFailure();
    void onInvalidCustomerEmail();
    void onInvalidCustomerPassword();
}
