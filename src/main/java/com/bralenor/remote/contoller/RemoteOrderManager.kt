/*
 * Takes a TrackerInfo, asks the SDK's tracker manager for that order's status on a new thread, and
 * broadcasts the outcome as an explicit intent. sendTrackerStatusToExtensions starts the work, and
 * send builds the broadcast. Both callbacks go through send and differ only in the message type
 * and whether a status is attached.
 */
package com.bralenor.remote.contoller

import android.content.Context
import android.content.Intent
import com.bralenor.MobileAppSession
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.TrackerOrderStatusCallback
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.model.TrackerInfo
import com.bralenor.remote.receiver.NotificationReceiver

/**
 * Fetches a tracked order's status (off the main thread) and hands it, or the failure, to the
 * tracker receiver that the TrackerInfo names (the notification receiver when it names none).
 */
class RemoteOrderManager(private val context: Context, private val session: MobileAppSession) {

    fun sendTrackerStatusToExtensions(trackerInfo: TrackerInfo?) {
        // Without a store id or an order key there is nothing to look up, so the call returns
        // quietly and nothing is broadcast, not even a failure.
        val storeId = trackerInfo?.storeId ?: return
        val orderKey = trackerInfo.orderKey ?: return
        // A new thread is started for each call, so the caller returns at once while the request
        // is built and executed.
        Thread {
            DominosSDK.getManagerFactory().getTrackerManager(session)
                .trackOrderByOrderId(storeId, orderKey)
                .setCallback(object : TrackerOrderStatusCallback {
                    override fun onTrackerSuccess(trackerOrderStatus: TrackerOrderStatus) {
                        send(trackerInfo, "com.bralenor.tracker.TRACKER_STATUS_CHANGED", trackerOrderStatus)
                    }

                    override fun onTrackerFailure() {
                        send(trackerInfo, "com.bralenor.tracker.TRACKER_STATUS_FAILURE", null)
                    }
                })
                .execute()
        }.start()
    }

    private fun send(trackerInfo: TrackerInfo, messageType: String, orderStatus: TrackerOrderStatus?) {
        // Only the receiver's class is used, through setClass. The broadcast is delivered to that
        // component, and the object held in trackerInfo is not called.
        val receiver = trackerInfo.trackerReceiver?.javaClass ?: NotificationReceiver::class.java
        // The type string alone tells success from failure, and the status extra is null on
        // failure.
        context.sendBroadcast(Intent("com.bralenor.tracker.ACTION_TRACKER_SERVICE")
            .setClass(context, receiver)
            .putExtra("com.bralenor.tracker.TRACKER_STATUS_TYPE", messageType)
            .putExtra("com.bralenor.tracker.TRACKER_ORDER_STATUS", orderStatus)
            .putExtra("com.bralenor.tracker.TRACKER_INFO_STATUS", trackerInfo))
    }
}
