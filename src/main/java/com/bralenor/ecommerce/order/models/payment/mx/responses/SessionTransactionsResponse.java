/*
 * Gson maps a JSON body listing a session's transactions into this tree of classes, and Lombok
 * generates the getters and setters for each class. Each transaction nests an amount, an intent
 * and a response, and the response's payload carries the order token, user token and public key.
 * Every nested class implements Serializable, so the whole object can go through Java
 * serialization.
 */
package com.bralenor.ecommerce.order.models.payment.mx.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SessionTransactionsResponse implements Serializable {
    /**
     * No initializer, so this array stays null when the JSON has no "transactions" key.
     */
    @SerializedName("transactions")
    private SessionTransaction[] transactions;

    @Getter
    @Setter
    public static class SessionTransaction implements Serializable {
        @SerializedName("amount")
        private Amount amount;
        @SerializedName("id")
        private String id;
        @SerializedName("intent")
        private Intent intent;
        @SerializedName("providerId")
        private String providerId;
        @SerializedName("response")
        private Response response;
        @SerializedName("sessionId")
        private String sessionId;
        @SerializedName("status")
        private String status;
        /**
         * This is a primitive, so a missing key leaves it false.
         */
        @SerializedName("waitingForUser")
        private boolean waitingForUser;
    }

    @Getter
    @Setter
    public static class Amount implements Serializable {
        /**
         * The amount is kept as text and is not parsed into a number here.
         */
        @SerializedName("amount")
        private String amount;
        @SerializedName("type")
        private String type;
    }

    @Getter
    @Setter
    public static class Intent implements Serializable {
        @SerializedName("type")
        private String type;
    }

    @Getter
    @Setter
    public static class Response implements Serializable {
        @SerializedName("payload")
        private Payload payload;
    }

    @Getter
    @Setter
    public static class Payload implements Serializable {
        @SerializedName("orderToken")
        private String orderToken;
        @SerializedName("publicKey")
        private String publicKey;
        @SerializedName("userToken")
        private String userToken;
    }
}
