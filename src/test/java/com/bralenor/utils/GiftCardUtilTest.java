/*
 * Checks that GiftCardUtil finds the gift card payments among a session's payments, keeping their
 * order, and that clearing removes only those.
 */
package com.bralenor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.bralenor.MobileAppSession;
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;
import com.bralenor.ecommerce.order.models.payment.GiftCardPayment;

import org.junit.Test;

public class GiftCardUtilTest {

    @Test
    public void giftCardsAmongThePayments() {
        MobileAppSession session = new MobileAppSession();
        GiftCardPayment first = new GiftCardPayment();
        CreditCardPayment card = new CreditCardPayment();
        session.getPayments().add(first);
        session.getPayments().add(card);
        session.getPayments().add(new GiftCardPayment());
        // Two of the three payments are gift cards; the credit card between them is skipped, and
        // the first gift card stays first.
        assertEquals(2, GiftCardUtil.getGiftCardPaymentList(session).size());
        assertSame(first, GiftCardUtil.getGiftCardPaymentList(session).get(0));

        GiftCardUtil.clearGiftCardPayments(session);
        // Clearing leaves the credit card as the same instance, now the only payment.
        assertEquals(1, session.getPayments().size());
        assertSame(card, session.getPayments().get(0));
    }
}
