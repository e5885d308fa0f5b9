package com.bralenor.ecommerce.order.models.creditcard;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A card the customer saved with the card gateway: how it is shown (nickname, brand, last
 * digits, expiry) and the token that pays with it.
 */
@Getter
@Setter
public class CardInformation implements Serializable {
    @SerializedName("ID")
    private String id;
    @SerializedName("NickName")
    private String nickName;
    @SerializedName("CardType")
    private String cardType;
    @SerializedName("Last4Digits")
    private String last4Digits;
    @SerializedName("ExpirationMonth")
    private int expirationMonth;
    @SerializedName("ExpirationYear")
    private int expirationYear;
    @SerializedName("IsDefaultCard")
    private boolean isDefaultCard;
    @SerializedName("IsExpired")
    private boolean isExpired;
    @SerializedName("AdditionalData")
    private AdditionalData additionalData;
    /** The payment provider whose token pays with the card. */
    @SerializedName("Provider")
    private String provider;

    /**
     * The payment token the gateway keeps for the card.
     */
    public String getToken() {
        return additionalData == null ? null : additionalData.getToken();
    }

    @Getter
    @Setter
    public static class AdditionalData implements Serializable {
        @SerializedName("Token")
        private String token;
    }
}
