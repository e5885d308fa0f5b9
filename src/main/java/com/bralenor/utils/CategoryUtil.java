package com.bralenor.utils;

import com.bralenor.ecommerce.order.models.menu.Category;

import java.util.ArrayList;

/**
 * Menu categories.
 */
public final class CategoryUtil {

    private CategoryUtil() {
    }

    /**
     * A copy of the category and its subcategories, so that the menu's own stays as it is; a list
     * the menu leaves out is an empty one in the copy. Null for null.
     */
    public static Category getCategoryCopy(Category category) {
        if (category == null) {
            return null;
        }
        Category copy = new Category();
        copy.setCode(category.getCode());
        copy.setName(category.getName());
        copy.setParentCode(category.getParentCode());
        copy.setProducts(category.getProducts() == null ? new ArrayList<>() : new ArrayList<>(category.getProducts()));
        copy.setProductsCodes(category.getProductsCodes() == null ? new ArrayList<>() : new ArrayList<>(category.getProductsCodes()));
        copy.setCouponTargetProducts(category.getCouponTargetProducts() == null ? new ArrayList<>() : new ArrayList<>(category.getCouponTargetProducts()));
        copy.setCategories(new ArrayList<>());
        if (category.getCategories() != null) {
            for (Category child : category.getCategories()) {
                copy.getCategories().add(getCategoryCopy(child));
            }
        }
        return copy;
    }
}
