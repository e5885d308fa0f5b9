/*
 * One entry of the provider list response. Gson turns id into a PaymentType constant, while the
 * amount and type stay raw strings.
 */
package com.bralenor.ecommerce.order.models.payment.co.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PaymentProvider implements Serializable {
    @SerializedName("details")
    private String details;

    @SerializedName("enabled")
    private boolean enabled;

    @SerializedName("id")
    private PaymentType id;

    @SerializedName("maximumAmount")
    private String maximumAmount;

    @SerializedName("paymentType")
    private String paymentType;

    @SerializedName("tippingAllowed")
    private boolean tippingAllowed;
}
