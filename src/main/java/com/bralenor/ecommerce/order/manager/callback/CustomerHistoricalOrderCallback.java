/*
 * Gets a customer's past orders as a HistoricalOrderList on success, otherwise one error hook plus
 * AuthCallback's two.
 */
package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.dto.HistoricalOrderList;

public interface CustomerHistoricalOrderCallback extends AuthCallback {
    void onOrderHistoryError();
    void onOrderHistorySuccess(HistoricalOrderList historicalOrderList);
}
