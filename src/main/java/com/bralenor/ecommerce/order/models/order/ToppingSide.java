package com.bralenor.ecommerce.order.models.order;

import com.google.gson.annotations.SerializedName;

/**
 * Which part of a pizza a topping covers, in the back end's "1/1", "1/2", "2/2" notation.
 */
public enum ToppingSide {
    @SerializedName("1/1")
    WHOLE,
    @SerializedName("1/2")
    LEFT,
    @SerializedName("2/2")
    RIGHT
}
