/*
 * Manages payment state for the current order. Every read and write goes through the
 * MobileAppSession given to the constructor, so instances sharing that session see the same
 * selected, anonymous and Wow payments. loadPaymentInformation rebuilds the session's payment list
 * from the selected payment and the gift cards. It needs the selection to be set first, for
 * example by setSelectedPayment or loadHistoricalOrderPayment. loadTipsToCreditCard then reads
 * that rebuilt list, so tips should be applied after the list is loaded. The boolean checks
 * classify the selected payment by its runtime class and its card id.
 */
package com.bralenor.helper;

import com.bralenor.MobileAppSession;
import com.bralenor.android.sdk.common.ConfigProvider;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.models.order.HistoricalOrder;
import com.bralenor.ecommerce.order.models.payment.CashPayment;
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;
import com.bralenor.ecommerce.order.models.payment.CreditCardType;
import com.bralenor.ecommerce.order.models.payment.CybersourcePayment;
import com.bralenor.ecommerce.order.models.payment.DeUnaPayment;
import com.bralenor.ecommerce.order.models.payment.GiftCardPayment;
import com.bralenor.ecommerce.order.models.payment.OpenPayPayment;
import com.bralenor.ecommerce.order.models.payment.PayPalPayment;
import com.bralenor.ecommerce.order.models.payment.PayPalWallet;
import com.bralenor.ecommerce.order.models.payment.Payment;
import com.bralenor.ecommerce.order.models.payment.PaymentType;
import com.bralenor.ecommerce.order.models.payment.ValesCdmxPayment;
import com.bralenor.ecommerce.order.models.payment.WowPayment;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.payment.ProviderInfo;
import com.bralenor.utils.GiftCardUtil;
import com.bralenor.utils.PaymentUtil;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Objects;

public class PaymentHelper {

    private final MobileAppSession session;

    public PaymentHelper(MobileAppSession session) {
        this.session = session;
    }


    /**
     * Each gift card is stamped GIFT_CARD and inserted at index 0, so gift cards land ahead of any
     * payment already in the list, in reverse input order: cards [A, B] added to [P] give [B, A,
     * P].
     */
    private void addGiftCards(List<GiftCardPayment> giftCards) {
        for (GiftCardPayment g : giftCards) {
            Payment createGiftCardPayment = g;
            createGiftCardPayment.setTypeOfPayment(PaymentType.GIFT_CARD);
            session.getPayments().add(0, createGiftCardPayment);
        }
    }

    /* Validate if tips is allowed for passed payment */
    private static boolean isTipsAllowed(Payment payment) {
        // These four payment classes are the only ones that can carry a tip;
        // getTipsIfExistsFromCreditCard and loadTipsToCreditCard both rely on this check.
        return payment instanceof CreditCardPayment
                || payment instanceof CybersourcePayment
                || payment instanceof PayPalPayment
                || payment instanceof OpenPayPayment;
    }

    public void addAnonymousCreditCardPayment(CreditCardPayment anonymousCreditCardPayment) {
        session.setAnonymousPayment(anonymousCreditCardPayment);
    }

    public void clearAnonymousPayment() {
        session.setSelectedPayment(null);
        session.setAnonymousPayment(null);
    }

    /**
     * A null type is rejected. The single type named by ConfigProvider is rejected even if the
     * store profile lists it. Otherwise the type is accepted only if it appears in the store
     * profile's card types.
     */
    public boolean doesStoreAcceptThisCardType(CreditCardType creditCardType) {
        if (Objects.isNull(creditCardType)) {
            return false;
        }
        CreditCardType creditCardNotTakenByStore = ConfigProvider.getCreditCardsNotTakenByStores();
        if (creditCardType == creditCardNotTakenByStore) {
            return false;
        }
        CreditCardType[] creditCardTypes = session.getStoreProfile().getCreditCardTypes();
        for (CreditCardType currentCreditCardType : creditCardTypes) {
            if (creditCardType == currentCreditCardType) {
                return true;
            }
        }
        return false;
    }

    public CreditCardPayment getAnonymousPayment() {
        return session.getAnonymousPayment();
    }

    /**
     * Builds a new PayPal payment from the session's PayPal nonce and device data. The nonce and
     * its billing address are dereferenced directly, so both must already be in the session.
     */
    public Payment getPaymentAsPayPal() {
        PayPalPayment paypalPayment = new PayPalPayment();
        PayPalWallet paypalWallet = new PayPalWallet();
        paypalWallet.setPaypalEmail(session.getPayPalAccountNonce().getEmail());
        paypalPayment.setPayPalWallet(paypalWallet);
        paypalPayment.setToken(session.getPayPalAccountNonce().getString());
        paypalPayment.setDeviceData(session.getPayPalDeviceData());
        paypalPayment.setPostalCode(session.getPayPalAccountNonce().getBillingAddress().getPostalCode());
        return paypalPayment;
    }

    public Payment getSelectedPayment() {
        return session.getSelectedPayment();
    }

    public ProviderInfo getSelectedPaymentProviderInfo() {
        return session.getSelectedPaymentProviderInfo();
    }

    public WowPayment getSelectedWowPayment() {
        return session.getSelectedWowPayment();
    }

    /**
     * Returns 0 unless the list holds exactly one payment and that payment is tip-capable. With
     * two payments, such as a gift card plus a card, the result is 0 whatever tips they hold.
     */
    public double getTipsIfExistsFromCreditCard(List<Payment> paymentList) {
        double tipsAmount = 0;
        if (Objects.nonNull(paymentList) && paymentList.size() == 1) {
            Payment payment = paymentList.get(0);
            if (isTipsAllowed(payment)) {
                tipsAmount = payment.getTipAmount();
            }
        }
        return tipsAmount;
    }

    /**
     * A credit card with an empty card id counts as anonymous, meaning it was entered for this
     * order and not chosen from saved cards.
     */
    public boolean isAnonymousCardSelected() {
        Payment payment = getSelectedPayment();
        return payment instanceof CreditCardPayment &&
                StringUtil.isEmpty(((CreditCardPayment) payment).getCardId());
    }

    public boolean isAnonymousPaymentRemoved() {
        return session.isAnonymousPaymentRemoved();
    }

    public boolean isCashPaymentExistsForThisOrder() {
        for (Payment payment : session.getPayments()) {
            if (payment instanceof CashPayment) {
                return true;
            }
        }
        return false;
    }

    /**
     * A card counts as expired if it reports itself expired, or if its type equals the type
     * ConfigProvider names for expired cards.
     */
    public boolean isCreditCardExpired(CreditCardPayment card) {
        // @formatter:off
        return card.isExpired()
                || ConfigProvider.getCreditCardsExpired() == card.getCardType();
        // @formatter:on
    }

    /**
     * A gift card balance that covers the whole total counts as a selection, even when no payment
     * is selected in the session.
     */
    public boolean isPaymentSelected() {
        if ((new GiftCardHelper(session)).isGiftCardCoversTotalAmount()) {
            return true;
        }
        return (session.getSelectedPayment() == null) ? false : true;
    }

    /**
     * Two credit cards match by card id. If either payment is not a CreditCardPayment, the result
     * is false.
     */
    public boolean isSavedCardSelected(Payment payment) {
        Payment selectedPayment = getSelectedPayment();
        if (selectedPayment instanceof CreditCardPayment && payment instanceof CreditCardPayment) {
            return StringUtil.equals(((CreditCardPayment) selectedPayment).getCardId(),
                    ((CreditCardPayment) payment).getCardId());
        }
        return false;
    }

    // @formatter:off
    public boolean isSelectedPaymentASavedCard() {
        Payment payment = getSelectedPayment();
        return payment instanceof CreditCardPayment
                && StringUtil.isNotBlank(((CreditCardPayment) payment).getCardId());
    }
    // @formatter:on

    // @formatter:off
    public boolean isSelectedPaymentAnAnonymousCard() {
        Payment payment = getSelectedPayment();
        return payment instanceof CreditCardPayment
                && StringUtil.isBlank(((CreditCardPayment) payment).getCardId());
    }
    // @formatter:on

    public void loadHistoricalOrderPayment(HistoricalOrder historicalOrder) {
        // The first cash or credit card entry of a valid historical order becomes the selection.
        // Any other outcome falls through and clears the selection: an invalid order, or an order
        // with only other payment types.
        if (PaymentUtil.isHistoricalOrderPaymentValid(session, historicalOrder)) {
            for (Payment payment : historicalOrder.getPaymentList()) {
                if (payment instanceof CashPayment || payment instanceof CreditCardPayment) {
                    setSelectedPayment(payment);
                    return;
                }
            }
        }
        setSelectedPayment(null);
    }

    public void loadPaymentInformation() {
        List<GiftCardPayment> giftCardList = GiftCardUtil.getGiftCardPaymentList(session);
        // When gift cards cover the total, the list is made of gift cards only and the selected
        // payment is left out.
        if (!giftCardList.isEmpty() && new GiftCardHelper(session).isGiftCardCoversTotalAmount()) {
            session.getPayments().clear();
            addGiftCards(giftCardList);
        } else {
            // This balance is what the gift cards leave unpaid, and it becomes the amount on the
            // selected payment.
            double remaingOrderBalance =
                    DominosSDK.getManagerFactory().getGiftCardManager(session).getRemainingOrderBalanceAfterGiftCards();
            session.getPayments().clear();
            Payment selectedPayment = session.getSelectedPayment();
            if (selectedPayment instanceof CreditCardPayment) {
                selectedPayment.setTypeOfPayment(PaymentType.CREDIT_CARD);
            } else if (selectedPayment instanceof CashPayment) {
                // Cash keeps any payment type already set on it and defaults to CASH only when the
                // type is null.
                selectedPayment.setTypeOfPayment(
                        selectedPayment.getTypeOfPayment() == null ? PaymentType.CASH : selectedPayment.getTypeOfPayment());
            } else if (selectedPayment instanceof PayPalPayment) {
                selectedPayment.setTypeOfPayment(PaymentType.PAY_PAL);
            } else if (selectedPayment instanceof ValesCdmxPayment) {
                selectedPayment.setTypeOfPayment(PaymentType.VALES_CDMX);
            } else if (selectedPayment instanceof OpenPayPayment) {
                selectedPayment.setTypeOfPayment(PaymentType.OPEN_PAY);
            } else if (selectedPayment instanceof DeUnaPayment) {
                selectedPayment.setTypeOfPayment(PaymentType.DEUNA);
            } else if (selectedPayment instanceof CybersourcePayment) {
                selectedPayment.setTypeOfPayment(PaymentType.VISA_CYBERSOURCE);
            }
            // With no selection, the list stays cleared and only the gift cards are added below.
            if (selectedPayment != null) {
                selectedPayment.setAmount(remaingOrderBalance);
                // setPayments replaces the session's list object. addGiftCards must run after it,
                // because it prepends to whatever list the session then holds, and that puts the
                // gift cards before the selected payment.
                session.setPayments(Lists.newArrayList(selectedPayment));
            }
            addGiftCards(giftCardList);
        }
    }

    public void loadTipsToCreditCard(double tipsAmount) {
        List<Payment> paymentList = session.getPayments();
        if (paymentList.isEmpty()) {
            return; // No payments, nothing to do
        }
        // Tips on every tip-capable payment are reset before the checks that follow. A tip set
        // earlier is therefore cleared even when the new tip is not applied, for example when it
        // is 0 or the list holds more than one payment.
        for (Payment currentPayment: paymentList) {
            if (isTipsAllowed(currentPayment)) {
                currentPayment.setTipAmount(0.0);
            }
        }
        if (tipsAmount <= 0) {
            return; // Not applicable for zero or minus tips
        }
        // With [gift card, credit card] and a tip of 5, the card's tip is reset to 0 above and
        // stays 0 here.
        if (paymentList.size() != 1) {
            return; // Only apply when there is one payment
        }
        Payment payment = paymentList.get(0);
        if (isTipsAllowed(payment)) {
            payment.setTipAmount(tipsAmount);
        }
    }

    /**
     * The argument is stored as is as the session's anonymous-payment-removed flag.
     */
    public void setAnonymousPaymentRemoved(boolean isScanAndGoFeatureUsed) {
        session.setAnonymousPaymentRemoved(isScanAndGoFeatureUsed);
    }

    public void setSelectedPayment(Payment selectedPayment) {
        session.setSelectedPayment(selectedPayment);
    }

    public void setSelectedPaymentProviderInfo(ProviderInfo paymentProviderInfo) {
        session.setSelectedPaymentProviderInfo(paymentProviderInfo);
    }

    public void setSelectedWowPayment(WowPayment wowPayment) {
        session.setSelectedWowPayment(wowPayment);
    }

    /**
     * Only the length of the trimmed string is checked, not whether it is all digits. American
     * Express needs 4 characters and every other type needs 3. A null cvvString throws a
     * NullPointerException at trim.
     */
    public boolean validateCvvForPlaceOrder(CreditCardPayment card, String cvvString) {
        if (card.getCardType() == CreditCardType.AMERICAN_EXPRESS) {
            return StringUtil.length(cvvString.trim()) == 4;
        } else {
            return StringUtil.length(cvvString.trim()) == 3;
        }
    }
}
