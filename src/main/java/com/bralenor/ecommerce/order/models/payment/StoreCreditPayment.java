/*
 * A Payment that adds no fields and sets its type to STORE_CREDIT when constructed.
 */
package com.bralenor.ecommerce.order.models.payment;

public class StoreCreditPayment extends Payment {
    public StoreCreditPayment() {
        setTypeOfPayment(PaymentType.STORE_CREDIT);
    }
}
