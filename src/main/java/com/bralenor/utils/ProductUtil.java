package com.bralenor.utils;

import com.bralenor.ecommerce.order.models.menu.Product;

/**
 * What kind of menu product a product is, by its product type, and which product is the
 * build-your-own pizza.
 */
public final class ProductUtil {
    private static final String BUILD_YOUR_OWN_PIZZA_CODE = "S_PIZZA";

    private ProductUtil() {
    }

    private static boolean isType(Product product, String productType) {
        return product != null && productType.equalsIgnoreCase(product.getProductType());
    }

    public static boolean isPizza(Product product) {
        return isType(product, "Pizza");
    }

    public static boolean isWings(Product product) {
        return isType(product, "Wings");
    }

    public static boolean isPasta(Product product) {
        return isType(product, "Pasta");
    }

    public static boolean isSalad(Product product) {
        return isType(product, "GSalad");
    }

    public static boolean isDessert(Product product) {
        return isType(product, "Dessert");
    }

    public static boolean isBread(Product product) {
        return isType(product, "Bread");
    }

    public static boolean isBuildYourOwnPizza(Product product) {
        return product != null && BUILD_YOUR_OWN_PIZZA_CODE.equals(product.getCode());
    }
}
