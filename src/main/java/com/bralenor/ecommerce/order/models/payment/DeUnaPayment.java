/*
 * A payment whose constructor sets its type to DEUNA; it adds no fields.
 */
package com.bralenor.ecommerce.order.models.payment;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DeUnaPayment extends Payment {

    public DeUnaPayment() {
        setTypeOfPayment(PaymentType.DEUNA);
    }
}
