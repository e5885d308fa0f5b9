/*
 * Receives the result of rebuilding an order from a past one. Success passes only the coupons and
 * whether the store is open. Failures cover a failed request, a closed store, no delivery store,
 * or an offline store or one lacking a service method, reported with its phone number.
 */
package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import java.util.List;

public interface NewOrderFromHistoricalOrderCallback extends Callback {
    void onNewOrderRequestFailure();
    void onOrderCreated(boolean isStoreOpen, List<OrderCoupon> orderCoupons);
    void onStoreCarSideUnavailable(String storePhoneNumber);
    void onStoreCarryoutUnavailable(String storePhoneNumber);
    void onStoreClosed();
    void onStoreDeliveryUnavailable(String storePhoneNumber);
    void onStoreDineInUnavailable(String storePhoneNumber);
    void onStoreNotFoundForDelivery();
    void onStoreOffline(String storePhoneNumber);
}
