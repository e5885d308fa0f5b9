/*
 * List of payment providers returned for a session, with completion and validity flags and the
 * remaining balance as a string.
 */
package com.bralenor.ecommerce.order.models.payment.mx.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter @Setter
public class ProviderList implements Serializable {
    /**
     * Both flags are primitives, so a missing key reads as false.
     */
    @SerializedName("complete")
    private boolean complete;
    @SerializedName("providers")
    private Provider[] providers;
    @SerializedName("remainingBalance")
    private String remainingBalance;
    @SerializedName("valid")
    private boolean valid;
}
