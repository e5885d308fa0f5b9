/*
 * Describes one payment option from the provider list: whether it is enabled, its amount limits,
 * whether tipping is allowed, and its id. The id is mapped through PaymentType's serialized names,
 * so "BIZUM" becomes PaymentType.BIZUM. The client key sits under details, and the method list
 * sits two levels down at details.details.paymentMethods.
 */
package com.bralenor.ecommerce.order.models.payment.es.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PaymentProvider implements Serializable {
    @SerializedName("details")
    private Details details;

    @SerializedName("enabled")
    private boolean enabled;

    @SerializedName("id")
    private PaymentType id;

    /**
     * Limits stay as strings exactly as received; nothing here parses them or compares them with
     * order totals.
     */
    @SerializedName("maximumAmount")
    private String maximumAmount;

    @SerializedName("minimumAmount")
    private String minimumAmount;

    @SerializedName("paymentType")
    private String paymentType;

    @SerializedName("tippingAllowed")
    private boolean tippingAllowed;

    @Getter
    @Setter
    public static class Details implements Serializable {
        @SerializedName("clientKey")
        private String clientKey;

        @SerializedName("details")
        private DetailsDetails detailsDetails;
    }

    @Getter
    @Setter
    public static class DetailsDetails implements Serializable {
        @SerializedName("paymentMethods")
        private List<PaymentMethod> paymentMethods;
    }

    @Getter
    @Setter
    public static class PaymentMethod implements Serializable {
        @SerializedName("brands")
        private String[] brands;

        @SerializedName("name")
        private String name;

        @SerializedName("type")
        private String type;
    }
}
