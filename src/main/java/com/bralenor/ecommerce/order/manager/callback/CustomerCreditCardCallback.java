/*
 * Receives the outcome of a saved-card request. As an AuthCallback it also gets sign-in failures,
 * and success passes the card with an optional failure.
 */
package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;

public interface CustomerCreditCardCallback extends AuthCallback {
    void onCardDuplicateName();
    void onCardFailure();
    void onCardLimitReached();
    void onCardSuccess(CreditCardPayment creditCardPayment, CustomerLoadCreditCardsCallback.OptionalFailure optionalFailure);
}
