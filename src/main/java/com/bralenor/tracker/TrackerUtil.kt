package com.bralenor.tracker

import com.bralenor.ecommerce.order.manager.impl.Session
import com.bralenor.ecommerce.order.models.customer.Coordinates
import com.bralenor.ecommerce.order.models.dto.OrderDTO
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

    /** A driver's position is known when the tracker sends one that is not 0,0. */
    @JvmStatic
    fun isDriverAvailable(coordinates: Coordinates?): Boolean =
        coordinates != null && (coordinates.latitude != 0.0 || coordinates.longitude != 0.0)

    @JvmStatic
    fun isDriverUnavailable(coordinates: Coordinates?): Boolean = !isDriverAvailable(coordinates)

    /**
     * Whether the placed order carries a donation product: a variant code holding "STJUDE", as the
     * upsell manager matches it.
     */
    @JvmStatic
    fun isStJudeDonationMade(orderDto: OrderDTO, session: Session): Boolean =
        orderDto.products.orEmpty().any { it.variantCode?.contains("STJUDE", ignoreCase = true) == true }
}
