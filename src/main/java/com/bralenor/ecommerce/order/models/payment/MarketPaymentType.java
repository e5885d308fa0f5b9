package com.bralenor.ecommerce.order.models.payment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A payment type of the store's market, as the store profile names it (GIVEX for gift cards), and
 * whether the store has it enabled.
 */
@Getter
@Setter
public class MarketPaymentType implements Serializable {
    @SerializedName("PaymentType")
    private String paymentType;
    @SerializedName("TypeEnabled")
    private boolean typeEnabled;
}
