/*
 * Request body for posting one or more payment transactions, serialized to JSON by Gson under the
 * keys in each @SerializedName. The root holds an array of SessionTransaction, and each
 * transaction nests Amount, Intent, Gratuity and Parameters, with Parameters carrying a
 * PaymentMethod. Every nested type is a public static class, so callers build the whole tree from
 * outside through the Lombok all-args constructors. Money fields are plain strings and go into the
 * JSON exactly as given.
 */
package com.bralenor.ecommerce.order.models.payment.mx.requests;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
public class PostTransactionRequest implements Serializable {

    /**
     * Each array element becomes one object in the "transactions" JSON array, in array order.
     */
    @SerializedName("transactions")
    private SessionTransaction[] transactions;

    @Getter @Setter @AllArgsConstructor
    public static class SessionTransaction implements Serializable {
        @SerializedName("providerId")
        private String providerId;
        @SerializedName("amount")
        private Amount amount;
        @SerializedName("intent")
        private Intent intent;
        @SerializedName("gratuity")
        private Gratuity gratuity;
        @SerializedName("parameters")
        private Parameters parameters;
    }

    @Getter @Setter @AllArgsConstructor
    public static class Gratuity implements Serializable {
        @SerializedName("type")
        private String type;
        @SerializedName("amount")
        private String amount;
    }

    @Getter @Setter @AllArgsConstructor
    public static class Parameters implements Serializable {
        /**
         * This key starts with a capital letter, unlike the other keys in this request, so the
         * JSON reads "PaymentMethod".
         */
        @SerializedName("PaymentMethod")
        private PaymentMethod paymentMethod;
    }

    @Getter @Setter @AllArgsConstructor
    public static class PaymentMethod implements Serializable {
        @SerializedName("deviceSessionId")
        private String deviceSessionId;
        @SerializedName("useCardPoints")
        private String useCardPoints;
        @SerializedName("sourceId")
        private String sourceId;
    }

    /**
     * Lombok makes a four-argument constructor, and the one-argument constructor below makes a
     * second one.
     */
    @Getter @Setter
    @AllArgsConstructor
    public static class Intent implements Serializable {

        @SerializedName("type")
        private String type;
        @SerializedName("nickname")
        private String nickname;
        /**
         * This is a primitive, so it is always written, as false when nothing sets it.
         */
        @SerializedName("isDefault")
        private boolean isDefault;
        @SerializedName("recurringPaymentId")
        private  String recurringPaymentId;

        /**
         * Sets only the type, so nickname and recurringPaymentId stay null and isDefault stays
         * false; under Gson's default settings the null fields are left out of the JSON.
         */
        public Intent(String type) {
            this.type = type;
        }
    }

    /**
     * Has the same five string fields as the response type ProviderAmount, so values read from a
     * provider can be copied across one by one.
     */
    @Getter @Setter
    @AllArgsConstructor
    public static class Amount implements Serializable {
        @SerializedName("type")
        private String type;
        @SerializedName("status")
        private String status;
        @SerializedName("amount")
        private String amount;
        @SerializedName("minimum")
        private String minimum;
        @SerializedName("maximum")
        private String maximum;
    }
}
