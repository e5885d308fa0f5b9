/*
 * Checks when a past order may be paid again. Each card in the order must match, by id, one of the
 * signed-in customer's saved cards, and that saved card must not be expired. Cash passes on its
 * own but does not make up for a bad card. The test runs under Robolectric because the session
 * comes from the app instance.
 */
package com.bralenor.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bralenor.App;
import com.bralenor.MobileAppSession;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.order.HistoricalOrder;
import com.bralenor.ecommerce.order.models.payment.CashPayment;
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;
import com.bralenor.ecommerce.order.models.payment.Payment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentUtilTest {

    /**
     * Builds a credit card payment with only an id and an expiry flag, the two values the check
     * compares.
     */
    private static CreditCardPayment card(String id, boolean expired) {
        CreditCardPayment card = new CreditCardPayment();
        card.setCardId(id);
        card.setExpired(expired);
        return card;
    }

    /**
     * Wraps the given payments in a past order; with no arguments the order has an empty payment
     * list.
     */
    private static HistoricalOrder paidWith(Payment... payments) {
        HistoricalOrder order = new HistoricalOrder();
        order.setPaymentList(Arrays.asList(payments));
        return order;
    }

    @Test
    public void aPastOrderIsPaidAgainOnlyWithCashOrACardStillSavedAndCurrent() {
        MobileAppSession session = App.getInstance().getSession();
        AuthorizedCustomer customer = new AuthorizedCustomer();
        customer.setCreditCardList(Arrays.asList(card("saved", false), card("old", true)));
        // The customer with one current card and one expired card is put on the app's shared
        // session, which is passed to each check below.
        CustomerAgent.setCustomer(session, customer);

        assertTrue(PaymentUtil.isHistoricalOrderPaymentValid(session, paidWith(card("saved", false))));
        // The order's copy of the card is not marked expired, but the saved card with this id is,
        // and the saved card decides.
        assertFalse(PaymentUtil.isHistoricalOrderPaymentValid(session, paidWith(card("old", false))));
        // No saved card has this id, so the order is rejected.
        assertFalse(PaymentUtil.isHistoricalOrderPaymentValid(session, paidWith(card("gone", false))));
        assertTrue(PaymentUtil.isHistoricalOrderPaymentValid(session, paidWith(new CashPayment(), card("saved", false))));
        // Cash alongside an unknown card still fails, so each card in the list is checked.
        assertFalse(PaymentUtil.isHistoricalOrderPaymentValid(session, paidWith(new CashPayment(), card("gone", false))));
        // An order with no payments at all is not valid.
        assertFalse(PaymentUtil.isHistoricalOrderPaymentValid(session, paidWith()));
    }
}
