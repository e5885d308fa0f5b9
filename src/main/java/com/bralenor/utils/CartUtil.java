package com.bralenor.utils;

import com.bralenor.ecommerce.order.manager.impl.Session;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;

import java.util.List;

/**
 * Rules about what the cart holds.
 */
public final class CartUtil {

    private CartUtil() {
    }

    /**
     * False for an empty cart: no product and no coupon.
     */
    public static boolean isCartWithProductsOrCoupon(Session session) {
        return !isEmpty(session.getOrderProducts()) || !isEmpty(session.getOrderCoupons());
    }

    /**
     * True when the cart holds nothing but one coupon that brings no products of its own, which
     * can't be checked out alone.
     */
    public static boolean isCartWithSingleNoProductCoupon(Session session) {
        List<OrderCoupon> coupons = session.getOrderCoupons();
        if (!isEmpty(session.getOrderProducts()) || coupons == null || coupons.size() != 1) {
            return false;
        }
        Coupon coupon = session.getCouponMap() == null ? null : session.getCouponMap().get(coupons.get(0).getCouponCode());
        return coupon != null && coupon.getTags() != null && coupon.getTags().isNoProducts();
    }

    private static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
