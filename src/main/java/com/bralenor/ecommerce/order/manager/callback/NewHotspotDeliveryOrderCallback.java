package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import java.util.List;

public interface NewHotspotDeliveryOrderCallback extends Callback {
    void onNewOrderRequestFailure();
    void onOrderCreated(boolean p0, List<OrderProduct> p1, List<OrderCoupon> p2);
    void onStoreClosed();
    void onStoreHotspotDeliveryUnavailable(String p0);
    void onStoreOffline(String p0);
}
