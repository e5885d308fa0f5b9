package com.bralenor.ecommerce.order.models.payment;

import com.bralenor.ecommerce.order.models.payment.mx.responses.Provider;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OpenPayPayment extends Payment {
    private Provider provider;
    private String deviceSessionId;

    public OpenPayPayment(Provider provider, String deviceSessionId) {
        this();
        this.provider = provider;
        this.deviceSessionId = deviceSessionId;
    }

    public OpenPayPayment() {
        setTypeOfPayment(PaymentType.OPEN_PAY);
    }
    private PaymentType typeOfPayment;
    private String providerToken;
}
