/*
 * Amount limits and state for a provider, kept as strings: the amount, its minimum and maximum,
 * its status and its type.
 */
package com.bralenor.ecommerce.order.models.payment.mx.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ProviderAmount implements Serializable {
    /**
     * These are strings, not numbers, so any comparison against minimum or maximum needs parsing
     * first.
     */
    @SerializedName("amount")
    private String amount;
    @SerializedName("maximum")
    private String maximum;
    @SerializedName("minimum")
    private String minimum;
    @SerializedName("status")
    private String status;
    @SerializedName("type")
    private String type;
}
