/*
 * Callback for a tracker lookup, with three outcomes: failure, no orders found, or a tracker
 * result.
 */
package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.tracker.TrackerResult;

public interface TrackerCallback extends Callback {
    void onTrackerFailure();
    void onTrackerNoOrdersFound();
    void onTrackerSuccess(TrackerResult trackerResult);
}
