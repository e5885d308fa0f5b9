package com.bralenor.ecommerce.order.models.menu;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ProductTags implements Serializable {
    /**
     * How many of the product one order may hold when a coupon limits it; 0 when there is no limit.
     */
    @SerializedName("LimitPerCouponOnly")
    private int limitPerCouponOnly;
    /** How many sauces the product takes. */
    @SerializedName("MaxSauceQty")
    private int maxSauceQty;
    /** The most that the toppings of one of the product's lines may weigh together; 0 when there is no limit. */
    @SerializedName("MaxToppingsWeight")
    private double maxToppingsWeight;
    @SerializedName("Artisan")
    private boolean artisan;
}
