/*
 * A payment whose constructor sets its type to CASH; it adds no fields.
 */
package com.bralenor.ecommerce.order.models.payment;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CashPayment extends Payment {

    public CashPayment() {
        setTypeOfPayment(PaymentType.CASH);
    }
}
