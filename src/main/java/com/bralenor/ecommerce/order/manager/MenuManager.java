package com.bralenor.ecommerce.order.manager;

import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.menu.Category;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.menu.Side;
import com.bralenor.ecommerce.order.models.menu.Variant;

import java.util.List;

public interface MenuManager {
    /** The variant of the session's menu with that code, or null. */
    Variant getVariantFromMenu(String variantCode);

    /** The product of the session's menu with that code, or null. */
    Product getProductFromMenu(String productCode);

    /** The coupon of the session's menu with that code, or null. */
    Coupon getCouponFromMenu(String couponCode);

    /** The sides the variant comes with ("CODE=quantity,..."), each with its quantity; none for an unknown variant. */
    List<Side> getDefaultSidesForVariant(String variantCode);

    /** The food categories of the session's menu: its category map's "Food" entry, else its categories; null without a menu. */
    Category getFoodCategory();
}
