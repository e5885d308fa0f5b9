/*
 * Lists status codes for starting a new order, from 0 for a created order to 9 for unavailable
 * car-side service, while itself declaring one handler, for request failure.
 */
package com.bralenor.ecommerce.order.manager.callback;

public interface NewOrderCallback extends Callback {
    int ORDER_CREATED = 0 ;
    int ORDER_STORE_OFFLINE = 1 ;
    int ORDER_STORE_CLOSED = 2 ;
    int ORDER_STORE_NOT_FOUND_FOR_DELIVERY = 3 ;
    int ORDER_STORE_CARRYOUT_UNAVAILABLE = 4 ;
    int ORDER_STORE_DELIVERY_UNAVAILABLE = 5 ;
    int ORDER_STORE_DINE_IN_UNAVAILABLE = 6;
    int ORDER_REQUEST_FAILURE = 7;
    int DELIVERY_ADDRESS_INVALID = 8;
    int ORDER_CAR_SIDE_UNAVAILABLE=9;

    void onNewOrderRequestFailure();
}
