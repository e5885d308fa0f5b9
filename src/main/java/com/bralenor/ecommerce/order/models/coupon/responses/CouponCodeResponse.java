package com.bralenor.ecommerce.order.models.coupon.responses;

import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A store's answer to a coupon code: the coupon, or the message saying why there is none.
 */
@Getter
@Setter
public class CouponCodeResponse implements Serializable {
    private transient Coupon coupon;
    @SerializedName("Message")
    private String message;
}
