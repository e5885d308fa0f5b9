/*
 * Pairs a coupon code with a product code and its price, kept as text.
 */
package com.bralenor.ecommerce.order.models.store;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UpSellCouponProduct implements Serializable {
    private String couponCode;
    private String price;
    private String productCode;
}
