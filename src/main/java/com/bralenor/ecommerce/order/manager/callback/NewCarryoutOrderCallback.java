package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import java.util.List;

public interface NewCarryoutOrderCallback extends Callback {
    void onNewOrderRequestFailure();
    void onOrderCreated(boolean p0, List<OrderProduct> p1, List<OrderCoupon> p2);
    void onStoreCarryoutUnavailable(String p0);
    void onStoreClosed();
    void onStoreOffline(String p0);
}
