/*
 * A Payment carrying a Provider, whose reported type is fixed to VALES_CDMX.
 */
package com.bralenor.ecommerce.order.models.payment;

import com.bralenor.ecommerce.order.models.payment.mx.responses.Provider;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
public class ValesCdmxPayment extends Payment {

    private Provider provider;

    public ValesCdmxPayment() {
        setTypeOfPayment(PaymentType.VALES_CDMX);
    }

    /**
     * The override keeps the type right even after the all-args constructor, which skips the
     * no-arg constructor's setter call.
     */
    @Override
    public PaymentType getTypeOfPayment() {
        return PaymentType.VALES_CDMX;
    }
}
