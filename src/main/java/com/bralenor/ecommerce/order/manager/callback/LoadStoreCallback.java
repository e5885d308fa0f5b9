/*
 * Reports whether a store can take an order: a successful load, a load error, the store being
 * offline or closed, or one of four service methods being unavailable. Each outcome has a status
 * constant paired with a handler below.
 */
package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.error.ErrorType;

/**
 * <p>Callback to check if a store is available</p>
 */
public interface LoadStoreCallback extends Callback {
    /**
     * Zero means success, and each failure has its own negative code from -1 to -7.
     */
    int SUCCESS = 0;

    int STORE_OFFLINE = -1;
    int STORE_CLOSED = -2;

    int STORE_LOAD_ERROR = -3;
    int CARRYOUT_SERVICE_METHOD_UNAVAILABLE = -4;
    int DELIVERY_SERVICE_METHOD_UNAVAILABLE = -5;
    int DIVE_IN_SERVICE_METHOD_UNAVAILABLE = -6;
    int CAR_SIDE_SERVICE_METHOD_UNAVAILABLE = -7;



    void onStoreLoaded(boolean usedCache);
    void onStoreLoadError(ErrorType errorType);
    void onStoreOffline(String storeId);
    void onStoreClosed();

    void onCarryoutServiceMethodUnavailable(String storeId);
    void onDeliveryServiceMethodUnavailable(String storeId);
    void onDineInServiceMethodUnavailable(String storeId);
    void onCarSideServiceMethodUnavailable(String storeId);


}
