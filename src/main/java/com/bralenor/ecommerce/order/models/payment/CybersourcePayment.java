/*
 * A payment whose constructor sets its type to VISA_CYBERSOURCE; it adds no fields of its own.
 */
package com.bralenor.ecommerce.order.models.payment;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CybersourcePayment extends Payment {

    public CybersourcePayment() {
        setTypeOfPayment(PaymentType.VISA_CYBERSOURCE);
    }
}
