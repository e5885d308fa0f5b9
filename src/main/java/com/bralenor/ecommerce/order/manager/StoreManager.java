package com.bralenor.ecommerce.order.manager;

import com.bralenor.ecommerce.order.manager.callback.LoadStoreCallback;
import com.bralenor.ecommerce.order.manager.callback.LoadStoreCouponCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;

import java.util.List;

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

    /**
     * The days, shown as DateTimeUtil shows dates, from the store's business date on, on which
     * the session's store serves the order's service method, for a week.
     */
    List<String> getFutureOrderDates();

    /**
     * The times an order can be set for on the given shown date: every quarter hour the store
     * serves the order's service method, on the store's current day only those after its as-of
     * time; "HH:mm" for military time, else "h:mm a".
     */
    List<String> getFutureOrderTimings(String date, boolean militaryTime);
}
