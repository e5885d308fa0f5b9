/*
 * Reports the outcome of placing an order: placed, placed with a warning, a place failure, a
 * request failure, or a payment gateway failure, each with its own status code.
 */
package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.error.PlaceOrderErrorCode;
import com.bralenor.ecommerce.order.models.dto.PricePlaceOrderDTO;

public interface PlaceOrderCallback extends AuthCallback {

    int ORDER_PLACED = 0;
    int ORDER_PLACE_FAILURE = 1;
    int ORDER_REQUEST_FAILURE = 2;
    int ORDER_PLACED_WARNING = 3;
    int ORDER_PAYMENT_GETAWAY_FAILURE = 4;

    void onOrderPlaced();
    /**
     * Failure and warning handlers both receive the error code together with the priced order
     * response.
     */
    void onOrderPlaceFailure(PlaceOrderErrorCode error, PricePlaceOrderDTO orderResponse);
    void onOrderPlaceWarning(PlaceOrderErrorCode error, PricePlaceOrderDTO orderResponse);
    void onPlaceOrderRequestFailure();
    void onPaymentGetawayFailure(String information);
}
