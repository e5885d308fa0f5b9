/*
 * Receives the result of starting a delivery order. Success gives whether the store is open along
 * with the order's products and coupons. The six failure hooks cover an invalid address, a failed
 * request, no delivery store, and a closed, offline or non-delivering store. Four of them pass
 * back the CustomerAddress, and two also pass the store's phone number.
 */
package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import java.util.List;

public interface NewDeliveryOrderCallback extends Callback {
    void onAddressInvalid();
    void onNewOrderRequestFailure();
    void onOrderCreated(boolean isStoreOpen, List<OrderProduct> orderProducts, List<OrderCoupon> orderCoupons);
    void onStoreClosed(CustomerAddress customerAddress);
    void onStoreDeliveryUnavailable(String storePhoneNumber, CustomerAddress customerAddress);
    void onStoreNotFoundForDelivery(CustomerAddress customerAddress);
    void onStoreOffline(String storePhoneNumber, CustomerAddress customerAddress);
}
