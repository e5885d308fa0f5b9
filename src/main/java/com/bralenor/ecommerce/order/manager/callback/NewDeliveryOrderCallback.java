package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import java.util.List;

public interface NewDeliveryOrderCallback extends Callback {
    void onAddressInvalid();
    void onNewOrderRequestFailure();
    void onOrderCreated(boolean p0, List<OrderProduct> p1, List<OrderCoupon> p2);
    void onStoreClosed(CustomerAddress p0);
    void onStoreDeliveryUnavailable(String p0, CustomerAddress p1);
    void onStoreNotFoundForDelivery(CustomerAddress p0);
    void onStoreOffline(String p0, CustomerAddress p1);
}
