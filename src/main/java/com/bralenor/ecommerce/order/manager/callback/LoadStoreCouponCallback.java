package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.coupon.Coupon;

public interface LoadStoreCouponCallback extends Callback {
    void onStoreCouponLoaded(Coupon coupon);

    /** The store has no coupon with that code. */
    void onCouponLoadFailed();

    void onRequestFailure();
}
