/*
 * Wraps an OrderDTO under Order with captcha, mitigation and nutrition data. Its own Status and
 * StatusItems sit beside, and apart from, those inside the order.
 */
package com.bralenor.ecommerce.order.models.dto;

import com.bralenor.ecommerce.order.models.menu.ProductNutrition;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PricePlaceOrderDTO implements Serializable {
    @SerializedName("Order")
    private OrderDTO order;
    @SerializedName("Captcha")
    private String captcha;
    @SerializedName("Mitigations")
    private List<String> mitigations;
    /**
     * Keyed by string, one ProductNutrition per key; null when absent.
     */
    @SerializedName("ProductNutrition")
    private Map<String,ProductNutrition> productNutritionMap;
    @SerializedName("Status")
    private int status;
    @SerializedName("StatusItems")
    private List<StatusItem> statusItems;
}
