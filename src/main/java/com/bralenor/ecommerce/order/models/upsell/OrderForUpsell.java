/*
 * Carries an order with an upsell type and a cap on upsells, under Gson's capitalised member
 * names.
 */
package com.bralenor.ecommerce.order.models.upsell;

import com.bralenor.ecommerce.order.models.dto.PricePlaceOrderDTO;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OrderForUpsell implements Serializable {
    /**
     * A primitive, so it reads 0 when absent.
     */
    @SerializedName("MaxUpsellCount")
    private int maxUpsellCount;
    @SerializedName("UpsellType")
    private String upsellType;
    @SerializedName("Order")
    private PricePlaceOrderDTO order;
}
