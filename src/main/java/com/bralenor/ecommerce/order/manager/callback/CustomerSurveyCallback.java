/*
 * Hooks for loading order history data and for updating one order's survey status.
 */
package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.dto.OrderDTO;

public interface CustomerSurveyCallback {

    void onGetOrderHistoryData();

    void onUpdateSurveyStatus(OrderDTO order);
}
