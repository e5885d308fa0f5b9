package com.bralenor.ecommerce.order.manager.callback;

public interface RegisterCustomerCallback extends Callback {
    void onCustomerDuplicated();
    void onCustomerPhoneNumberUsedTooManyTimes();
    void onCustomerRegistered();
    void onCustomerRegisteredLoginFailed(Exception exception);
    void onCustomerRegisteredOAuthRequestFailure(Exception exception);
    void onCustomerRegistrationFailure();
    void onInvalidCustomerEmail();
    void onInvalidCustomerPassword();
}
