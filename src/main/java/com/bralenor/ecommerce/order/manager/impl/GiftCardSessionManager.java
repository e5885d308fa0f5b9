/*
 * Manages gift cards kept in the session's payment list: it looks up a card's balance from the
 * server, adds cards after duplicate and count checks, removes a card by number, and totals gift
 * card amounts against the order total. Card numbers are matched without regard to case through
 * StringUtil.equalsIgnoreCase, and each total goes through NumberUtil.doubleToFormattedDouble.
 * Payments that are not gift cards stay in the same list and are skipped by the filters. A balance
 * lookup returns a GiftCardBalanceResponse whose executor calls onSuccess with the returned card
 * on status 0, and onRequestFailure otherwise.
 */
package com.bralenor.ecommerce.order.manager.impl;

import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.data.DataProvider;
import com.bralenor.ecommerce.order.exception.giftcards.DuplicateGiftCardException;
import com.bralenor.ecommerce.order.exception.giftcards.MaximumGiftCardsException;
import com.bralenor.ecommerce.order.manager.GiftCardManager;
import com.bralenor.ecommerce.order.manager.callback.CallbackExecutor;
import com.bralenor.ecommerce.order.manager.callback.GiftCardBalanceCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.models.dto.GiftCardDTO;
import com.bralenor.ecommerce.order.models.order.AmountsBreakdown;
import com.bralenor.ecommerce.order.models.payment.GiftCardPayment;
import com.bralenor.ecommerce.order.models.payment.Payment;
import com.bralenor.ecommerce.order.util.NumberUtil;
import com.bralenor.ecommerce.order.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GiftCardSessionManager extends SessionManager implements GiftCardManager  {
    public GiftCardSessionManager(Session session) {
        super(session);
    }

    @Override
    public Response<GiftCardBalanceCallback> getGiftCardBalance(GiftCardPayment giftCardPayment, String couponValidationFlag) {
        // call to server to get the gift card balance
        GiftCardDTO giftCardDTO = DataProvider.getPowerDataSource().giftCardBalance(getSession().getMarket(),
                getSession().getLocale(), giftCardPayment, couponValidationFlag);

        // return success only when giftCardPayment has been entered correctly by user
        if (giftCardDTO == null || giftCardDTO.getStatus() != 0 || giftCardDTO.getGiftCards() == null || giftCardDTO.getGiftCards().isEmpty()) {
            // Fails on a null DTO, any non-zero status including positive ones, or a null or empty
            // card list.
            return new GiftCardBalanceResponse(-1);
        } else {
            // Only the first card in the reply is used; any further cards are ignored.
            GiftCardPayment resultGiftCard = giftCardDTO.getGiftCards().get(0);
            return new GiftCardBalanceResponse(0, resultGiftCard);
        }
    }

    @Override
    public void addGiftCardPayment(GiftCardPayment giftCardPayment) throws DuplicateGiftCardException, MaximumGiftCardsException {
        // if gift card is not already added to payment list, we add it with the given amount
        List<Payment> payments = getSession().getPayments();

        // With no payment list yet, a new list holding just this card is stored, and no duplicate
        // or limit check runs for this first card.
        if (payments == null) {
            ArrayList<Payment> newPayments = new ArrayList<>();
            newPayments.add(giftCardPayment);
            getSession().setPayments(newPayments);
        } else {
            // The card is added to the list getPayments returned, so it reaches the session only
            // if that list is the session's own.
            checkAgainstCurrentGiftCardsAndAddCard(giftCardPayment, payments);
        }
    }

    @Override
    public double getTotalAmountOfOtherGiftCards(GiftCardPayment exclusiveGiftCard) {
        double total = 0;
        List<Payment> payments = getSession().getPayments();

        if (payments != null) {
            for (GiftCardPayment giftCard : getCurrentGiftCardList(payments)) {
                // Skips the card whose number matches the excluded one, ignoring case; cards
                // "ab12" at 10.00 and "CD34" at 5.50 with "AB12" excluded give 5.50.
                if (!StringUtil.equalsIgnoreCase(exclusiveGiftCard.getCardNumber(), giftCard.getCardNumber())) {
                    total += giftCard.getAmount();
                }
            }
        }

        return NumberUtil.doubleToFormattedDouble(total);
    }

    @Override
    public double getRemainingOrderBalanceNotIncludingGivenGiftCard(GiftCardPayment exclusiveGiftCard) {
        //Do not subtract this giftcard's value from the remaining balance
        AmountsBreakdown amountsBreakdown = getSession().getOrderData().getAmountsBreakdown();
        // A missing breakdown counts as a zero total, so the result can go negative: no breakdown
        // and 5.50 in other cards gives -5.50.
        return NumberUtil.doubleToFormattedDouble((amountsBreakdown == null ? 0 : amountsBreakdown.getTotal()) - getTotalAmountOfOtherGiftCards(exclusiveGiftCard));
    }

    @Override
    public double getTotalAmountOfGiftCards() {
        double total = 0;

        // A null payment list needs no check here because getCurrentGiftCardList returns an empty
        // list for null, giving a total of 0.
        for (GiftCardPayment giftCard : getCurrentGiftCardList(getSession().getPayments())) {
            total += giftCard.getAmount();
        }

        return NumberUtil.doubleToFormattedDouble(total);
    }

    @Override
    public double getRemainingOrderBalanceAfterGiftCards() {
        AmountsBreakdown amountsBreakdown = getSession().getOrderData().getAmountsBreakdown();
        // Order total minus every gift card amount, e.g. 30.00 - (10.00 + 5.50) = 14.50.
        return NumberUtil.doubleToFormattedDouble((amountsBreakdown == null ? 0 : amountsBreakdown.getTotal()) - getTotalAmountOfGiftCards());
    }

    @Override
    public void removeGiftCard(GiftCardPayment giftCardPayment) {
        List<Payment> payments = getSession().getPayments();
        if (payments == null) {
            return;
        }

        // Removing through the iterator lets the list change during the loop without a
        // ConcurrentModificationException.
        Iterator<Payment> iterator = payments.iterator();
        while (iterator.hasNext()) {
            Payment payment = iterator.next();
            if (payment instanceof GiftCardPayment) {
                if (StringUtil.equalsIgnoreCase(((GiftCardPayment) payment).getCardNumber(), giftCardPayment.getCardNumber())) {
                    iterator.remove();
                    // Stops at the first match, so only one card with that number is removed.
                    return;
                }
            }
        }
    }

    /**
     * The duplicate check runs before the limit check, so a repeated card offered at the limit
     * raises DuplicateGiftCardException, not MaximumGiftCardsException.
     */
    private void checkAgainstCurrentGiftCardsAndAddCard(GiftCardPayment giftCardPayment, List<Payment> payments) throws DuplicateGiftCardException, MaximumGiftCardsException {
        List<GiftCardPayment> currentGiftCards = getCurrentGiftCardList(payments);

        for (GiftCardPayment itemGiftCard : currentGiftCards) {
            if (StringUtil.equalsIgnoreCase(itemGiftCard.getCardNumber(), giftCardPayment.getCardNumber())) {
                throw new DuplicateGiftCardException();
            }
        }

        // With a limit of 3 and three cards already held, 3 < 3 is false and the fourth card is
        // refused.
        if (!isAbleToAddAnotherGiftCard(currentGiftCards)) {
            throw new MaximumGiftCardsException();
        }

        payments.add(giftCardPayment);
    }

    /**
     * Builds a new list on each call, so changing the result does not change the session's
     * payments.
     */
    private List<GiftCardPayment> getCurrentGiftCardList(List<Payment> payments) {

        ArrayList<GiftCardPayment> currentGiftCards = new ArrayList<>();
        if (payments == null) {
            return currentGiftCards;
        }

        for (Payment item : payments) {
            if (item instanceof GiftCardPayment) {
                currentGiftCards.add((GiftCardPayment) item);
            }
        }

        return currentGiftCards;
    }

    private boolean isAbleToAddAnotherGiftCard(List<GiftCardPayment> currentGiftCards) {
        // Only gift cards are counted, so other payment types do not use up the configured limit.
        return (currentGiftCards.size() < DominosSDK.getConfiguration().getGiftCardQuantityLimit());
    }

    class GiftCardBalanceResponse extends Response<GiftCardBalanceCallback> {
        /**
         * Null when built by the failure constructor, and read only when the status is 0.
         */
        final GiftCardPayment mGiftCardPayment;

        public GiftCardBalanceResponse(int status) {
            super(status);
            this.mGiftCardPayment = null;
        }

        public GiftCardBalanceResponse(int status, GiftCardPayment giftCardPayment) {
            super(status);
            this.mGiftCardPayment = giftCardPayment;
        }


        @Override
        public CallbackExecutor<GiftCardBalanceCallback> setCallback(GiftCardBalanceCallback callback) {
            return new CallbackExecutor<GiftCardBalanceCallback>(callback, getStatus()) {
                @Override
                protected void execute(GiftCardBalanceCallback callback) {
                    // 0 is the only success value, matching what getGiftCardBalance sets.
                    if (GiftCardBalanceResponse.this.getStatus() != 0) {
                        callback.onRequestFailure();
                    } else {
                        callback.onSuccess(mGiftCardPayment);
                    }
                }
            };
        }
    }
}
