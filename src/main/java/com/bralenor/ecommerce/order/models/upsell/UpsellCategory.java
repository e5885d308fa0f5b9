package com.bralenor.ecommerce.order.models.upsell;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * An upsell category: the products offered in it, in priority order, and how many to show.
 */
@Getter
@Setter
public class UpsellCategory implements Serializable {
    @SerializedName("Code")
    private String code;
    @SerializedName("MaxProductCount")
    private int maxProductCount;
    @SerializedName("Products")
    private List<UpsellCategory.Product> products;

    @Getter
    @Setter
    public static class Product implements Serializable {
        @SerializedName("ProductCode")
        private String productCode;
        @SerializedName("Priority")
        private int priority;
    }
}
