package com.bralenor.ecommerce.order.manager;

import com.bralenor.ecommerce.order.models.order.OrderCoupon;

public interface CartManager {
    /** Adds the coupon to the session's order with the next free line id. */
    void addCoupon(OrderCoupon orderCoupon);

    /** Drops the order's coupon line with that id; false when there is none. */
    boolean removeCouponById(int couponId);

    /** Drops the order's product line with that id; false when there is none. */
    boolean removeProductById(int productId);
}
