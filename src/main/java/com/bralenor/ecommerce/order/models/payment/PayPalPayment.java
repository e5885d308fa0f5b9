/*
 * Holds device data, a wallet, a postal code, a token and a tip amount that defaults to 0;
 * constructing one sets the type to PAY_PAL.
 */
package com.bralenor.ecommerce.order.models.payment;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PayPalPayment extends Payment {
    private String deviceData;
    private PayPalWallet payPalWallet;
    private String postalCode;
    private String token;

    public PayPalPayment() {
        setTypeOfPayment(PaymentType.PAY_PAL);
    }
    private double tipAmount;
}
