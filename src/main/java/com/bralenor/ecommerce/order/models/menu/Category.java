package com.bralenor.ecommerce.order.models.menu;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A section of the menu: product codes, or subcategories.
 */
@Getter
@Setter
public class Category extends MenuItem {
    @SerializedName("Products")
    private List<String> products;
    @SerializedName("Categories")
    private List<Category> categories;
    private List<Product> couponTargetProducts;
    private String parentCode;
    private List<String> productsCodes;

    /** The product codes set on a copy, else the menu's own (Products): the name the screens read. */
    public List<String> getProductsCodes() {
        return productsCodes != null ? productsCodes : products;
    }
}
