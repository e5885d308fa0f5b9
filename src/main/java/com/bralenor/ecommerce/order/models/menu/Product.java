package com.bralenor.ecommerce.order.models.menu;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * A product of the menu (a pizza, a side, a drink) and the codes of its variants.
 */
@Getter
@Setter
public class Product extends MenuItem {
    @SerializedName("ProductType")
    private String productType;
    @SerializedName("ImageCode")
    private String imageCode;
    @SerializedName("Variants")
    private List<String> variants;
    @SerializedName("Tags")
    private Map<String, Object> tags;
    @SerializedName("DefaultToppings")
    private String defaultToppings;
    @SerializedName("AvailableSides")
    private String availableSides;
}
