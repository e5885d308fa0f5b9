package com.bralenor.utils;

import androidx.annotation.NonNull;

import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.manager.impl.Session;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.order.HistoricalOrder;
import com.bralenor.ecommerce.order.models.payment.CashPayment;
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;
import com.bralenor.ecommerce.order.models.payment.CybersourcePayment;
import com.bralenor.ecommerce.order.models.payment.DeUnaPayment;
import com.bralenor.ecommerce.order.models.payment.DoorCreditPayment;
import com.bralenor.ecommerce.order.models.payment.DoorDebitPayment;
import com.bralenor.ecommerce.order.models.payment.OpenPayPayment;
import com.bralenor.ecommerce.order.models.payment.Payment;
import com.bralenor.ecommerce.order.models.payment.StoreCreditPayment;
import com.bralenor.ecommerce.order.models.payment.StoreDebitPayment;
import com.bralenor.ecommerce.order.models.payment.ValesCdmxPayment;
import com.bralenor.ecommerce.order.models.payment.WowPayment;
import com.bralenor.ecommerce.order.util.StringUtil;

import java.util.List;

/**
 * Static checks on saved cards and on whether a historical order's payment can be reused.
 */
public class PaymentUtil {

    private PaymentUtil() {
        // Intended blank
    }

    /**
     * Lists of credit card(s) associated to user
     *
     * @param session The user session
     * @return Card list, or null if the customer is not authorized
     */
    public static List<CreditCardPayment> getSavedPaymentList(Session session) {
        // Returns null for any customer that is not an AuthorizedCustomer.
        Customer customer = CustomerAgent.getCustomer(session);
        return (customer instanceof AuthorizedCustomer) ?
                ((AuthorizedCustomer) customer).getCreditCardList() : null;
    }

    /**
     * Checks whether a card is saved on the user profile
     *
     *@param session The user session
     *@param cardId Card ID
     * @return True is the card exist on the profile  otherwise False
     */
    private static boolean isCardExistOnProfile(Session session, String cardId) {

        // A null or empty card id never matches a saved card.
        if (StringUtil.isEmpty(cardId)) {
            return false;
        }

        List<CreditCardPayment> creditCardPaymentList = getSavedPaymentList(session);
        if (creditCardPaymentList == null) {
            return false;
        }

        for (CreditCardPayment ccPayment : creditCardPaymentList) {
            if (cardId.equals(ccPayment.getCardId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether a card saved on the user profile is expired
     *
     *@param session The user session
     *@param cardId Card ID
     * @return True is the card is expired, otherwise false
     */
    public static boolean isCardExpired(Session session, String cardId) {

        // A card that is not found, or a missing card list, reports as not expired. Callers must
        // check existence separately.
        if (StringUtil.isEmpty(cardId)) {
            return false;
        }

        List<CreditCardPayment> creditCardPaymentList = getSavedPaymentList(session);
        if (creditCardPaymentList == null) {
            return false;
        }

        for (CreditCardPayment ccPayment : creditCardPaymentList) {
            if (cardId.equals(ccPayment.getCardId()) && ccPayment.isExpired()) {
                return true;
            }
        }

        return false;
    }


    /**
     *Return a boolean value meaning that a completed order  historical order payment can be reuse for the current logged user
     *
     * @param session Current session
     * @return True if you can reuse the historical completed order payment; otherwise false
     */
    public static boolean isHistoricalOrderPaymentValid(Session session, @NonNull HistoricalOrder order) {

        // historical orders with more than one payment are only reusable for Alsea.
        if (order.getPaymentList().size() > 1 && !AlseaUtils.Companion.isAlsea()) {
            // Outside Alsea, an order with more than one payment is never reusable.
            return false;
        }

        // Every payment of a recognised type must be reusable and at least one is needed; payments
        // of other types are skipped. An empty list returns false.
        boolean valid = false;
        for (Payment payment : order.getPaymentList()) {

            if (payment instanceof CashPayment
                    || payment instanceof WowPayment
                    || payment instanceof CybersourcePayment
                    || payment instanceof ValesCdmxPayment
                    || payment instanceof OpenPayPayment
                    || payment instanceof DoorCreditPayment
                    || payment instanceof DoorDebitPayment
                    || payment instanceof StoreCreditPayment
                    || payment instanceof StoreDebitPayment
                    || payment instanceof DeUnaPayment) {
                // These payment types need no saved-profile check.
                valid = true;
            } else if (payment instanceof CreditCardPayment) {  // saved credit card payment
                String cardId = ((CreditCardPayment) payment).getCardId();
                // A saved card must still be on the profile and not expired, otherwise the whole
                // order is not reusable.
                if (!isCardExistOnProfile(session, cardId) || isCardExpired(session, cardId)) {
                    return false;
                }
                valid = true;
            }
        }
        return valid;
    }
}
