/*
 * Tracker callback that hands over a list of order infos on success, besides failure and the
 * no-orders-found case.
 */
package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.tracker.TrackerOrderInfo;
import java.util.List;

public interface TrackerOrderInfoCallback extends Callback {
    void onTrackerFailure();
    void onTrackerNoOrdersFound();
    void onTrackerSuccess(List<TrackerOrderInfo> trackerOrderInfos);
}
