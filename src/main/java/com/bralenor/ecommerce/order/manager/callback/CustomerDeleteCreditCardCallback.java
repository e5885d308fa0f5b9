/*
 * Hears a card deletion's result; success still passes an OptionalFailure.
 */
package com.bralenor.ecommerce.order.manager.callback;

public interface CustomerDeleteCreditCardCallback extends AuthCallback {
    void onCardFailure();
    void onCardSuccess(CustomerLoadCreditCardsCallback.OptionalFailure optionalFailure);
}
