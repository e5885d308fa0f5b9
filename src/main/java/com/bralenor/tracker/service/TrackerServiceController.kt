package com.bralenor.tracker.service

import com.bralenor.MobileAppSession
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.TrackerOrderStatusCallback
import com.bralenor.ecommerce.order.models.tracker.OrderStatus
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.model.TrackerInfo
import com.bralenor.tracker.TrackerUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Polls the tracker for one order's status in the given scope and tells its listener about each
 * answer, and of a change besides when its stage differs from the last known one. An order is asked
 * about by its order key (the V2 tracker's link), else by the store's order id that checkout gives.
 * Polling ends on a failure, or when the order can no longer move (completed or cancelled) or lacks
 * the store or either id to be asked about.
 */
class TrackerServiceController(
    private val session: MobileAppSession,
    private val trackerInfo: TrackerInfo,
    orderStatus: TrackerOrderStatus?,
    private val scope: CoroutineScope
) {
    interface TrackerListener {
        fun onFailure()
        fun onStatusChangedResponse(trackerOrderStatus: TrackerOrderStatus)
        fun onStatusInvalidToPoll()
        fun onStatusResponse(trackerOrderStatus: TrackerOrderStatus)
    }

    /** The latest status received, starting from the one the controller was made with. */
    var lastKnownOrderStatus: TrackerOrderStatus? = orderStatus
        private set

    private var pollingJob: Job? = null

    /** Replaces any polling already running. */
    fun startPolling(listener: TrackerListener) {
        stopPolling()
        pollingJob = scope.launch {
            while (isActive) {
                val storeId = trackerInfo.storeId
                val orderKey = trackerInfo.orderKey
                if (storeId.isNullOrBlank() || (orderKey.isNullOrBlank() && trackerInfo.orderId.isNullOrBlank())) {
                    listener.onStatusInvalidToPoll()
                    return@launch
                }
                val status = fetchStatus(storeId, orderKey)
                if (!isActive) return@launch
                if (status == null) {
                    listener.onFailure()
                    return@launch
                }
                val changed = lastKnownOrderStatus?.orderStatus != status.orderStatus
                lastKnownOrderStatus = status
                listener.onStatusResponse(status)
                if (changed) listener.onStatusChangedResponse(status)
                if (status.orderStatus == OrderStatus.COMPLETE || status.orderStatus == OrderStatus.CANCELLED) {
                    listener.onStatusInvalidToPoll()
                    return@launch
                }
                delay(POLL_INTERVAL_MILLIS)
            }
        }
    }

    fun stopPolling() {
        pollingJob?.cancel()
        pollingJob = null
    }

    private suspend fun fetchStatus(storeId: String, orderKey: String?): TrackerOrderStatus? =
        suspendCoroutine { continuation ->
            val tracker = DominosSDK.getManagerFactory().getTrackerManager(session)
            (if (orderKey.isNullOrBlank()) tracker.trackOrderByOrderId(storeId, trackerInfo.orderId)
            else tracker.trackOrderByTrackInfoV2(TrackerUtil.getTrackerOrderInfo(storeId, orderKey, trackerInfo.pulseOrderGuid)))
                .setCallback(object : TrackerOrderStatusCallback {
                    override fun onTrackerFailure() = continuation.resume(null)
                    override fun onTrackerSuccess(trackerOrderStatus: TrackerOrderStatus) = continuation.resume(trackerOrderStatus)
                })
                .execute()
        }

    companion object {
        private const val POLL_INTERVAL_MILLIS = 30_000L
    }
}
