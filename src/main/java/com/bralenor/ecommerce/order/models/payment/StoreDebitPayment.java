/*
 * A Payment that adds no fields and sets its type to STORE_DEBIT when constructed.
 */
package com.bralenor.ecommerce.order.models.payment;

public class StoreDebitPayment extends Payment {

    public StoreDebitPayment() {
        setTypeOfPayment(PaymentType.STORE_DEBIT);
    }
}
