/*
 * One promo code; lacking @SerializedName, Gson keys it by field name.
 */
package com.bralenor.ecommerce.order.models.coupon;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TargetedPromotion implements Serializable {
    private String promoCode;
}
