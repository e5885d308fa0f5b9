/*
 * A promotion code, its coupon code, a message and an int status; status reads 0 when absent.
 */
package com.bralenor.ecommerce.order.models.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RedeemablePromotionDTO implements Serializable {
    private String code;
    private String couponCode;
    private String message;
    private int status;
}
