/*
 * A payment whose constructor sets its type to DOOR_DEBIT; it adds no fields.
 */
package com.bralenor.ecommerce.order.models.payment;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DoorDebitPayment extends Payment {

    public DoorDebitPayment() {
        setTypeOfPayment(PaymentType.DOOR_DEBIT);
    }
}
