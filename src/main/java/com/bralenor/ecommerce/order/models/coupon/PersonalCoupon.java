package com.bralenor.ecommerce.order.models.coupon;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A coupon offered to one customer: its code and the last day it can be used.
 */
@Getter
@Setter
public class PersonalCoupon implements Serializable {
    @SerializedName("code")
    private String code;
    @SerializedName("validUntil")
    private String validUntil;
}
