package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;

public interface CustomerLoginCallback extends AuthCallback {

    /**
     * A part of signing in that failed after the customer was signed in: the saved cards or the
     * past orders could not be loaded.
     */
    enum OptionalProcessFailure {
        CREDIT_CARD_REQUEST_FAILURE,
        CREDIT_CARD_UNAUTHENTICATED_FAILURE,
        CREDIT_CARD_UNAUTHORIZED_FAILURE,
        HISTORICAL_ORDERS_REQUEST_FAILURE,
        HISTORICAL_ORDERS_UNAUTHENTICATED_FAILURE,
        HISTORICAL_ORDERS_UNAUTHORIZED_FAILURE
    }

    void onLoginError();

    void onOAuthRequestFailure(Exception cause);
    void onLoginSuccess(AuthorizedCustomer authorizedCustomer, OptionalProcessFailure[] optionalProcessFailures);
}
