package com.bralenor.ecommerce.order.models.payment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A saved card as a past order names it, to give its payment the card's nickname.
 */
public class Card implements Serializable {
    @SerializedName("id")
    public String id;
    @SerializedName("nickName")
    public String nickname;
}
