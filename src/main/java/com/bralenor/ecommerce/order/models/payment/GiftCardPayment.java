/*
 * Holds a gift card's number and PIN, with no Gson key names; constructing one sets the type to
 * GIFT_CARD.
 */
package com.bralenor.ecommerce.order.models.payment;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GiftCardPayment extends Payment {
    private String cardNumber;
    private String pin;

    public GiftCardPayment() {
        setTypeOfPayment(PaymentType.GIFT_CARD);
    }
}
