/*
 * Receives the result of starting a hotspot delivery order, with the same success hook as the
 * carryout callback. Failures are a failed request, a closed store, or an offline or non-hotspot
 * store reported with its phone number.
 */
package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import java.util.List;

public interface NewHotspotDeliveryOrderCallback extends Callback {
    void onNewOrderRequestFailure();
    void onOrderCreated(boolean isStoreOpen, List<OrderProduct> orderProducts, List<OrderCoupon> orderCoupons);
    void onStoreClosed();
    void onStoreHotspotDeliveryUnavailable(String storePhoneNumber);
    void onStoreOffline(String storePhoneNumber);
}
