/*
 * Supplies java.util.function.Predicate tests for filtering products, coupons, strings and menu
 * categories, picking one of seven checks by the selector. Several branches are plain non-null
 * filters, which drop null elements from a stream before later steps dereference them.
 */
package com.bralenor.activities;

import com.bralenor.android.sdk.common.CouponUtil;
import com.bralenor.ecommerce.order.deserialization.DeserializationUtil;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.menu.Category;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.processor.StreamMenuDeserializer;
import com.bralenor.utils.ProductUtil;

import java.util.Objects;
import java.util.function.Predicate;

public final class MenuFilterPredicate implements Predicate{
    /**
     * Holds no activity, so one instance can be reused. 0 keeps bread-dips combo products, 1 and 2
     * non-null order coupons and coupons, 3 combinable coupons, 4 non-null strings, and 5 hands
     * any object to acceptAll; other values validate a Category.
     */
    public final int selector;

    public MenuFilterPredicate(int selector){
        super();
        this.selector = selector;
    }

    @Override
    public final boolean test(Object arg){
        switch(this.selector){
            case 0:
                Product product = (Product)arg;
                return ProductUtil.isBreadDipsCombo(product);
            case 1:
                // In cases 1, 2 and 4 a null element passes the cast and then tests false, while a
                // non-null element of another type throws ClassCastException.
                OrderCoupon orderCoupon = (OrderCoupon)arg;
                return Objects.nonNull(orderCoupon);
            case 2:
                Coupon coupon = (Coupon)arg;
                return Objects.nonNull(coupon);
            case 3:
                Coupon combinableCoupon = (Coupon)arg;
                return CouponUtil.isCombinableCoupon(combinableCoupon);
            case 4:
                String text = (String)arg;
                return Objects.nonNull(text);
            case 5:
                return DeserializationUtil.acceptAll(arg);
            default:
                Category category = (Category)arg;
                return StreamMenuDeserializer.isValidCategory(category);
        }
    }
}
