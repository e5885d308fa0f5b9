/*
 * Tracker callback for an order status: a status object on success, otherwise a bare failure.
 */
package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;

public interface TrackerOrderStatusCallback extends Callback {
    void onTrackerFailure();
    void onTrackerSuccess(TrackerOrderStatus trackerOrderStatus);
}
