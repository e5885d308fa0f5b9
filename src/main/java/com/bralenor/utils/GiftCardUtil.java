package com.bralenor.utils;

import com.bralenor.MobileAppSession;
import com.bralenor.ecommerce.order.models.payment.GiftCardPayment;
import com.bralenor.ecommerce.order.models.payment.Payment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The gift cards among the session's payments.
 */
public final class GiftCardUtil {

    private GiftCardUtil() {
    }

    /** The session's gift card payments, in the order they were added; empty when none. */
    public static List<GiftCardPayment> getGiftCardPaymentList(MobileAppSession session) {
        List<GiftCardPayment> giftCards = new ArrayList<>();
        if (session.getPayments() != null) {
            for (Payment payment : session.getPayments()) {
                if (payment instanceof GiftCardPayment) {
                    giftCards.add((GiftCardPayment) payment);
                }
            }
        }
        return giftCards;
    }

    /** Takes every gift card off the session's payments; the other payments stay. */
    public static void clearGiftCardPayments(MobileAppSession session) {
        if (session.getPayments() == null) {
            return;
        }
        Iterator<Payment> iterator = session.getPayments().iterator();
        while (iterator.hasNext()) {
            if (iterator.next() instanceof GiftCardPayment) {
                iterator.remove();
            }
        }
    }
}
