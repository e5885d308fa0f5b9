/*
 * Has the same hooks as CustomerCreditCardCallback but for a CreditCardLoyaltyPayment. It extends
 * plain Callback, so it gets no unauthenticated or unauthorized hooks.
 */
package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.payment.CreditCardLoyaltyPayment;

public interface LoyaltyCreditCardCallback extends Callback {
    void onCardDuplicateName();
    void onCardFailure();
    void onCardLimitReached();
    void onCardSuccess(CreditCardLoyaltyPayment creditCardLoyaltyPayment, CustomerLoadCreditCardsCallback.OptionalFailure optionalFailure);
}
