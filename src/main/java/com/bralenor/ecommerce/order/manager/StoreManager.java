package com.bralenor.ecommerce.order.manager;

import com.bralenor.ecommerce.order.manager.callback.LoadStoreCallback;
import com.bralenor.ecommerce.order.manager.callback.LoadStoreCouponCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;

public interface StoreManager {
    /**
     * Loads the store's profile (and its menu, when the configuration asks for it) into the
     * session when the store is open and online, or closed while future orders are taken, and
     * offers the service method. Status: the LoadStoreCallback codes.
     */
    Response<LoadStoreCallback> loadStore(String storeId, ServiceMethod serviceMethod);

    /**
     * Loads one coupon of the session's store. Status 0 found, 1 the store has no such coupon,
     * -1 the request failed.
     */
    Response<LoadStoreCouponCallback> loadStoreCoupon(String couponCode);
}
