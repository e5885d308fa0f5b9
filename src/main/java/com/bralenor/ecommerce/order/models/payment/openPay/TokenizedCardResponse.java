/*
 * Gson reads the response to a card tokenization into this class. The token and the card's details
 * come back as plain strings, and Lombok supplies the accessors.
 */
package com.bralenor.ecommerce.order.models.payment.openPay;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TokenizedCardResponse implements Serializable {
    @SerializedName("card")
    private CardInfo cardInfo;

    /**
     * The JSON "id" key fills the field named token.
     */
    @SerializedName("id")
    private String token;

    @Getter
    @Setter
    public static class CardInfo implements Serializable {
        @SerializedName("brand")
        private String brand;
        /**
         * The number is stored as it arrives, with no formatting applied here.
         */
        @SerializedName("card_number")
        private String cardNumber;
        @SerializedName("expiration_month")
        private String expirationMonth;
        @SerializedName("expiration_year")
        private String expirationYear;
        @SerializedName("holder_name")
        private String holderName;
        @SerializedName("type")
        private String type;

    }
}
