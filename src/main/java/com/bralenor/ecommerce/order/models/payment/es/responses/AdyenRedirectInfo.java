/*
 * Gson target for a redirect payment response. The top level holds ids, statuses, the echoed order
 * and the redirect URL, while response.payload holds the details needed to continue the payment.
 * Every field is mutable, and a key absent from the JSON leaves its field null.
 */
package com.bralenor.ecommerce.order.models.payment.es.responses;

import com.bralenor.ecommerce.order.models.dto.OrderDTO;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AdyenRedirectInfo implements Serializable {
    @SerializedName("id")
    private String id;

    @SerializedName("internalTransactionStatus")
    private String internalTransactionStatus;

    /**
     * Uses the same {"Order":...} nesting as the request's OrderRequestDto, but is a separate
     * public, mutable type that can be deserialized and read.
     */
    @SerializedName("orderRequestDto")
    private OrderRequestDto orderRequestDto;

    @SerializedName("redirectUrl")
    private String redirectUrl;

    @SerializedName("response")
    private ResponseInfo response;

    /**
     * Kept as a raw string alongside internalTransactionStatus; neither is parsed into an enum
     * here.
     */
    @SerializedName("transactionStatus")
    private String transactionStatus;

    @Getter
    @Setter
    public static class OrderRequestDto implements Serializable {
        @SerializedName("Order")
        private OrderDTO orderDTO;

    }

    @Getter
    @Setter
    public static class ResponseInfo implements Serializable {
        @SerializedName("payload")
        private Payload payload;

    }

    /**
     * Holds the combined fields that different payment flows may return, such as the ds-prefixed
     * signature fields and paymentData or resultCode. Only keys present in the JSON are set, so
     * callers must null-check each one.
     */
    @Getter
    @Setter
    public static class Payload implements Serializable {
        @SerializedName("authorisationToken")
        private String authorisationToken;

        @SerializedName("dsMerchantParameters")
        private String dsMerchantParameters;

        @SerializedName("dsSignature")
        private String dsSignature;

        @SerializedName("dsSignatureVersion")
        private String dsSignatureVersion;

        @SerializedName("method")
        private String method;

        @SerializedName("paymentData")
        private String paymentData;

        @SerializedName("paymentMethodType")
        private String paymentMethodType;

        @SerializedName("redirectUrl")
        private String redirectUrl;

        @SerializedName("resultCode")
        private String resultCode;

        @SerializedName("token")
        private String token;

        @SerializedName("type")
        private String type;

    }


}
