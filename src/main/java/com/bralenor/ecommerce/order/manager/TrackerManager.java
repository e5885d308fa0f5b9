/*
 * Declares order tracking. Lookups by country code and phone answer with TrackerOrderInfoCallback.
 * Lookups by store and order key, or by a TrackerOrderInfo, answer with
 * TrackerOrderStatusCallback. Two more calls read a store's tracker status and send a GPS opt-in
 * request, both through SimpleCallback.
 */
package com.bralenor.ecommerce.order.manager;

import com.bralenor.ecommerce.order.manager.TrackerManager;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.callback.SimpleCallback;
import com.bralenor.ecommerce.order.manager.callback.TrackerOrderInfoCallback;
import com.bralenor.ecommerce.order.manager.callback.TrackerOrderStatusCallback;
import com.bralenor.ecommerce.order.models.tracker.OptInGpsPushSmsRequest;
import com.bralenor.ecommerce.order.models.tracker.StoreTrackerStatus;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderInfo;

public interface TrackerManager {
    /**
     * Same parameters and callback type as trackOrderByPhone below.
     */
    Response<TrackerOrderInfoCallback> getOrderTrackInfoByPhoneV2(String countryCode, String phone);
    Response<SimpleCallback<StoreTrackerStatus>> getStoreTrackerStatus(String storeId);
    Response<SimpleCallback<Boolean>> optInGpsToPushOrSms(OptInGpsPushSmsRequest request);
    Response<TrackerOrderStatusCallback> trackOrderByOrderId(String storeId, String orderKey);
    Response<TrackerOrderInfoCallback> trackOrderByPhone(String countryCode, String phone);
    Response<TrackerOrderStatusCallback> trackOrderByTrackInfoV2(TrackerOrderInfo trackerOrderInfo);
}
