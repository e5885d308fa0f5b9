/*
 * One payment provider as listed in a response: its id, amounts, details, flags and message,
 * filled by Gson.
 */
package com.bralenor.ecommerce.order.models.payment.mx.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter @Setter
public class Provider implements Serializable {

    @SerializedName("amounts")
    private ProviderAmount[] amounts;
    @SerializedName("details")
    private ProviderDetails details;
    /**
     * Both booleans are primitives, so a missing key reads as false: a provider with no "enabled"
     * key counts as disabled.
     */
    @SerializedName("enabled")
    private boolean enabled;
    @SerializedName("id")
    private String id;
    @SerializedName("message")
    private String message;
    @SerializedName("tippingAllowed")
    private boolean tippingAllowed;
}
