package com.bralenor.ecommerce.order.models.payment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A saved card as a past order names it, to give its payment the card's nickname.
 */
public class Card implements Serializable {
    @SerializedName("CardID")
    public String id;
    @SerializedName("Name")
    public String nickname;
}
