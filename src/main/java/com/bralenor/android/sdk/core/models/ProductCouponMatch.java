package com.bralenor.android.sdk.core.models;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A product line of the order that one of its coupon lines takes.
 */
@Getter
@Setter
public class ProductCouponMatch implements Serializable {
    /** The id of the order's coupon line. */
    private int couponId;
    /** The id of the order's product line that the coupon takes. */
    private int productId;
}
