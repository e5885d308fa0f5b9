package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import java.util.List;

public interface NewOrderFromHistoricalOrderCallback extends Callback {
    void onNewOrderRequestFailure();
    void onOrderCreated(boolean p0, List<OrderCoupon> p1);
    void onStoreCarSideUnavailable(String p0);
    void onStoreCarryoutUnavailable(String p0);
    void onStoreClosed();
    void onStoreDeliveryUnavailable(String p0);
    void onStoreDineInUnavailable(String p0);
    void onStoreNotFoundForDelivery();
    void onStoreOffline(String p0);
}
