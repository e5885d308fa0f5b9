package com.bralenor.ecommerce.order.models.menu;

import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * A store's menu: its products and their variants by code, its coupons by code, and the
 * categories it is shown in.
 */
@Getter
@Setter
public class Menu implements Serializable {
    @SerializedName("Products")
    private Map<String, Product> productMap = new HashMap<>();
    @SerializedName("Variants")
    private Map<String, Variant> variantMap = new HashMap<>();
    @SerializedName("Coupons")
    private Map<String, Coupon> couponMap = new HashMap<>();
    @SerializedName("Categories")
    private List<Category> categories;
    @SerializedName("Toppings")
    private Map<String, Map<String, Topping>> toppingMap = new HashMap<>();
    @SerializedName("Flavors")
    private Map<String, Map<String, Flavor>> flavorMap = new HashMap<>();
    @SerializedName("Sizes")
    private Map<String, Map<String, Size>> sizeMap = new HashMap<>();
    @SerializedName("Sides")
    private Map<String, Map<String, Side>> sideMap = new HashMap<>();
    @SerializedName("Categorization")
    private Map<String, Category> categoryMap = new HashMap<>();
    /** Names that products not on this menu (other stores', or retired) are still shown under. */
    @SerializedName("AlternativeProductNames")
    private Map<String, MenuItem> alternativeProductNamesMap = new HashMap<>();
}
