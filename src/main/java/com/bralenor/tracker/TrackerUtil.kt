package com.bralenor.tracker

import com.bralenor.ecommerce.order.models.tracker.TrackerOrderInfo

object TrackerUtil {

    /**
     * The tracker info of an order known by its store and order key, with the V2 tracker's link to
     * its status (Actions.Track, read by getOrderStatusByTrackId).
     */
    @JvmStatic
    fun getTrackerOrderInfo(storeId: String, orderKey: String, pulseOrderGuid: String?): TrackerOrderInfo =
        TrackerOrderInfo().apply {
            this.storeId = storeId
            this.orderKey = orderKey
            this.pulseOrderGuid = pulseOrderGuid
            actions = TrackerOrderInfo.Actions().apply { track = "v2/orders/$orderKey" }
        }
}
