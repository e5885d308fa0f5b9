/*
 * Edits the session's coupon and product lists in place. Adding a coupon gives it the next free
 * id, and each removal finds a line by its id. The lists belong to the session, so a change shows
 * through every manager built on the same session.
 */
package com.bralenor.ecommerce.order.manager.impl;

import com.bralenor.ecommerce.order.manager.CartManager;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderProduct;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Changes the lines of the session's order.
 */
class CartSessionManager extends SessionManager implements CartManager {

    CartSessionManager(Session session) {
        super(session);
    }

    @Override
    public void addCoupon(OrderCoupon orderCoupon) {
        List<OrderCoupon> coupons = getSession().getOrderCoupons();
        if (coupons == null) {
            coupons = new ArrayList<>();
            getSession().setOrderCoupons(coupons);
        }
        // The new id is one more than the largest id in use, and at least 1. Ids 1 and 3 give 4,
        // and an empty list gives 1. An id freed below the largest is not reused: removing 2 from
        // 1, 2, 3 still gives 4.
        int nextId = 1;
        for (OrderCoupon coupon : coupons) {
            nextId = Math.max(nextId, coupon.getCouponId() + 1);
        }
        // The caller's coupon object itself is changed: its id is overwritten, and a quantity of 0
        // becomes 1.
        orderCoupon.setCouponId(nextId);
        if (orderCoupon.getQty() == 0) {
            orderCoupon.setQty(1);
        }
        coupons.add(orderCoupon);
    }

    @Override
    public boolean removeCouponById(int couponId) {
        final List<OrderCoupon> coupons = getSession().getOrderCoupons();
        if (coupons != null) {
            // Only the first line with that id is removed, and the result tells whether one was
            // found. Removing through the iterator avoids a ConcurrentModificationException during
            // the walk.
            for (Iterator<OrderCoupon> iterator = coupons.iterator(); iterator.hasNext(); ) {
                if (iterator.next().getCouponId() == couponId) {
                    iterator.remove();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean removeProductById(int productId) {
        final List<OrderProduct> products = getSession().getOrderProducts();
        if (products != null) {
            for (Iterator<OrderProduct> iterator = products.iterator(); iterator.hasNext(); ) {
                // Products are matched on getId, the same way coupons are matched on their coupon
                // id above.
                if (iterator.next().getId() == productId) {
                    iterator.remove();
                    return true;
                }
            }
        }
        return false;
    }
}
