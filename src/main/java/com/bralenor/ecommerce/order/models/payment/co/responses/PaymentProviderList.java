/*
 * Wrapper Gson fills from the "providers" array. The array stays null when that key is absent.
 */
package com.bralenor.ecommerce.order.models.payment.co.responses;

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
