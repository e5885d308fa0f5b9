/*
 * Declares gift card handling for an order. A card's balance comes back through a Response with a
 * GiftCardBalanceCallback, and cards can be added or removed. The amounts are returned as plain
 * doubles, either over all cards or leaving one given card out.
 */
package com.bralenor.ecommerce.order.manager;

import com.bralenor.ecommerce.order.exception.giftcards.DuplicateGiftCardException;
import com.bralenor.ecommerce.order.exception.giftcards.MaximumGiftCardsException;
import com.bralenor.ecommerce.order.manager.GiftCardManager;
import com.bralenor.ecommerce.order.manager.callback.GiftCardBalanceCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.models.payment.GiftCardPayment;

public interface GiftCardManager {
    Response<GiftCardBalanceCallback> getGiftCardBalance(GiftCardPayment giftCardPayment, String couponValidationFlag);
    /**
     * Refusal is reported by throwing DuplicateGiftCardException or MaximumGiftCardsException
     * rather than through a Response status.
     */
    void addGiftCardPayment(GiftCardPayment giftCardPayment) throws DuplicateGiftCardException, MaximumGiftCardsException;
    double getTotalAmountOfOtherGiftCards(GiftCardPayment exclusiveGiftCard);
    double getRemainingOrderBalanceNotIncludingGivenGiftCard(GiftCardPayment exclusiveGiftCard);
    double getTotalAmountOfGiftCards();
    double getRemainingOrderBalanceAfterGiftCards();
    void removeGiftCard(GiftCardPayment giftCardPayment);
}
