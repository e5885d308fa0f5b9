/*
 * Names each payment kind with the string used to match incoming type values, which getPaymentType
 * and PaymentFactory compare ignoring case.
 */
package com.bralenor.ecommerce.order.models.payment;

import com.bralenor.ecommerce.order.util.StringUtil;

public enum PaymentType {
    CASH("Cash"),
    CREDIT_CARD("CreditCard"),
    CHECK("Check"),
    GIFT_CARD("GiftCard"),
    DOOR_DEBIT("DoorDebit"),
    DOOR_CREDIT("DoorCredit"),
    STORE_DEBIT("StoreDebit"),
    STORE_CREDIT("StoreCredit"),
    PAY_PAL("PayPal"),
    VISA_CYBERSOURCE("VisaCybersource"),
    WOW("Wow"),
    OPEN_PAY("OpenPay"),
    VALES_CDMX("ValesCdmx"),
    DEUNA("DEUNA"),
    DEBIT_CREDIT_AT_DOOR("DoorDebit-DoorCredit"),
    UNKNOWN(""),
    ADYEN3("AdyenV3"),
    BIZUM("Bizum");

    private final String paymentName;

    PaymentType(final String paymentName) {
        this.paymentName = paymentName;
    }

    /**
     * Finds the payment type whose name matches, ignoring case.
     *
     * @param name the payment name
     * @return the matching type, or UNKNOWN if none matches
     */

    public static PaymentType getPaymentType(final String name) {

        // Scans constants in declaration order and returns the first whose whole name matches, so
        // "DoorDebit" gives DOOR_DEBIT and never DEBIT_CREDIT_AT_DOOR.
        for (PaymentType paymentType : PaymentType.values()) {
            if (StringUtil.equalsIgnoreCase(paymentType.paymentName, name)) {
                return paymentType;
            }
        }

        return PaymentType.UNKNOWN;
    }

    /**
     * Returns the match string, not the constant name, e.g. "VisaCybersource" for
     * VISA_CYBERSOURCE.
     */
    public String getName() {
        return paymentName;
    }
}
