/*
 * Response Gson reads after starting a redirect: two status strings, the echoed order under
 * orderRequestDto.Order, and ResponseInfo with the URL, HTTP method and payload for the redirect.
 * Unlike the request classes, every field is mutable, and any key missing from the JSON leaves its
 * field null.
 */
package com.bralenor.ecommerce.order.models.payment.co.responses;

import com.bralenor.ecommerce.order.models.dto.OrderDTO;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class CyberSourceRedirectInfo implements Serializable {
    @SerializedName("internalTransactionStatus")
    private String internalTransactionStatus;

    @SerializedName("orderRequestDto")
    private OrderRequestDto orderRequestDto;

    @SerializedName("response")
    private ResponseInfo response;

    @SerializedName("transactionStatus")
    private String transactionStatus;

    /**
     * The payload stays a raw JsonObject, so whatever keys the server sends pass through unparsed
     * for the redirect.
     */
    @Getter
    @Setter
    public static class ResponseInfo implements Serializable {
        @SerializedName("payload")
        private JsonObject payload;

        @SerializedName("redirectHttpMethod")
        private String redirectHttpMethod;

        @SerializedName("redirectUrl")
        private String redirectUrl;
    }

    /**
     * Getter and setter are declared on the field here, not on the class as in ResponseInfo.
     */
    public static class OrderRequestDto implements Serializable {
        @SerializedName("Order")
        @Getter
        @Setter
        private OrderDTO orderDTO;
    }
}
