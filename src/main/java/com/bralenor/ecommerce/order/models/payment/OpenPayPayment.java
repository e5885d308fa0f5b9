package com.bralenor.ecommerce.order.models.payment;

import com.bralenor.ecommerce.order.models.payment.mx.responses.Provider;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OpenPayPayment extends Payment {
    private Provider provider;

    /** The provider's payment, with the token of its card (empty until a card is chosen). */
    public OpenPayPayment(Provider provider, String providerToken) {
        this();
        this.provider = provider;
        this.providerToken = providerToken;
    }

    public OpenPayPayment() {
        setTypeOfPayment(PaymentType.OPEN_PAY);
    }
    private String providerToken;
}
