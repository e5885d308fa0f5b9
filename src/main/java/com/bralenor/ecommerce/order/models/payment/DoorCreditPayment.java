/*
 * A payment whose constructor sets its type to DOOR_CREDIT; it declares no fields.
 */
package com.bralenor.ecommerce.order.models.payment;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DoorCreditPayment extends Payment {

    public DoorCreditPayment() {
        setTypeOfPayment(PaymentType.DOOR_CREDIT);
    }
}
