package com.bralenor.ecommerce.order.models.coupon;

import com.bralenor.ecommerce.order.models.order.OrderProduct;

import java.util.List;


import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CouponProductGroup implements Serializable {
    private List<String> productCodes;
    private OrderProduct defaultItem;
    private int includedOptionQty;
    private String matchCode;
    private int requiredQty;
    /** The variant code of the product the group's line is built from. */
    private String targetProductCode;
}
