package com.bralenor.ecommerce.order.models.coupon.responses;

import com.bralenor.ecommerce.order.models.coupon.Coupon;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CouponCodeResponse implements Serializable {
    private Coupon coupon;
    private String message;
}
