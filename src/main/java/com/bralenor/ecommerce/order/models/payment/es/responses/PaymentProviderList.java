/*
 * Gson target for the provider list response, an object whose "providers" key holds an array of
 * PaymentProvider entries.
 */
package com.bralenor.ecommerce.order.models.payment.es.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PaymentProviderList implements Serializable {
    @SerializedName("providers")
    private PaymentProvider[] providers;
}
