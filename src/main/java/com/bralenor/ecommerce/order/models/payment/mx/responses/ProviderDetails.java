/*
 * Provider account data from the response: status, balance, card points, keys, ids and a nested
 * list of payment methods. Gson fills Details, which holds PaymentMethod entries, each with a
 * name, a type and a list of brand strings. Every value is read as a string or list, with no
 * checks here, and any missing key leaves its field null.
 */
package com.bralenor.ecommerce.order.models.payment.mx.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter @Setter
public class ProviderDetails implements Serializable {
    @SerializedName("accountStatus")
    private String accountStatus;
    @SerializedName("antiFraudPublicKey")
    private String antiFraudPublicKey;
    @SerializedName("availableBalance")
    private String availableBalance;
    @SerializedName("cardPoints")
    private String cardPoints;
    @SerializedName("clientKey")
    private String clientKey;
    /**
     * Holds a second level of detail; the payment methods sit at details.details.paymentMethods
     * from the provider.
     */
    @SerializedName("details")
    private Details details;
    @SerializedName("id")
    private String id;
    @SerializedName("merchantId")
    private String merchantId;
    @SerializedName("publicKey")
    private String publicKey;

    @Getter
    @Setter
    public static class Details implements Serializable {
        @SerializedName("paymentMethods")
        private List<PaymentMethod> paymentMethods;
    }

    /**
     * A separate class from PostTransactionRequest.PaymentMethod: this one describes what a
     * provider offers, not what a transaction uses.
     */
    @Getter
    @Setter
    public static class PaymentMethod implements Serializable {
        @SerializedName("brands")
        private List<String> brands;
        @SerializedName("name")
        private String name;
        @SerializedName("type")
        private String type;
    }
}
