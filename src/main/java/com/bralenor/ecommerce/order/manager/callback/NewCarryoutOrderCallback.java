/*
 * Receives the result of starting a carryout order. On success it gets whether the store is open
 * plus the order's products and coupons. Otherwise it hears of a closed store, an offline store or
 * no carryout (the last two with the store's phone number), or a failed request.
 */
package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import java.util.List;

public interface NewCarryoutOrderCallback extends Callback {
    void onNewOrderRequestFailure();
    void onOrderCreated(boolean isStoreOpen, List<OrderProduct> orderProducts, List<OrderCoupon> orderCoupons);
    void onStoreCarryoutUnavailable(String storePhoneNumber);
    void onStoreClosed();
    void onStoreOffline(String storePhoneNumber);
}
