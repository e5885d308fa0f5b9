package com.bralenor.tracker

import com.bralenor.android.sdk.common.ConfigProvider
import com.bralenor.ecommerce.order.manager.impl.Session
import com.bralenor.ecommerce.order.models.customer.Coordinates
import com.bralenor.ecommerce.order.models.dto.OrderDTO
import com.bralenor.ecommerce.order.models.store.DriverTrackingSupportMode
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderInfo
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus

object TrackerUtil {

    /** The root of the shop's web site, whose pages the tracker opens: the back end's base URL. */
    @JvmStatic
    fun getRootURLForDominosWebSite(): String = ConfigProvider.getRootURL()

    /** A store that supports no tracking of its orders' drivers. */
    @JvmStatic
    fun isTrackerDisabledAtStore(storeProfile: StoreProfile?): Boolean =
        storeProfile?.driverTrackingSupportMode == DriverTrackingSupportMode.NONE

    /** The driver takes this order on a run with other stops. */
    @JvmStatic
    fun isMultipleStops(status: TrackerOrderStatus?): Boolean = status?.isMultipleStops == true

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

    /** The order key of a tracker link (Actions.Track, "v2/orders/{orderKey}"): its last segment. */
    @JvmStatic
    fun getOrderKeyFromTrackerAction(actions: TrackerOrderInfo.Actions?): String? =
        actions?.track?.trimEnd('/')?.substringAfterLast('/')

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
