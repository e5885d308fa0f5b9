/*
 * Serialises the status with Gson into a byte payload and asks the node client for the connected
 * nodes. Once that answer arrives, it sends the same payload to each node under
 * TRACKER_STATUS_PATH.
 */
package com.bralenor.wear.manager

import android.content.Context
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.google.android.gms.wearable.Wearable
import com.google.gson.Gson

/**
 * Sends a tracked order's status, as JSON, to every connected watch under the path
 * [TRACKER_STATUS_PATH].
 */
object WearManager {

    const val TRACKER_STATUS_PATH = "/tracker/status"

    @JvmStatic
    fun sendTrackerStatus(context: Context, trackerOrderStatus: TrackerOrderStatus) {
        val payload = Gson().toJson(trackerOrderStatus).toByteArray()
        val messageClient = Wearable.getMessageClient(context)
        // The messages go out later, in the success callback. If no nodes are connected, the loop
        // sends nothing.
        Wearable.getNodeClient(context).connectedNodes.addOnSuccessListener { nodes ->
            nodes.forEach { messageClient.sendMessage(it.id, TRACKER_STATUS_PATH, payload) }
        }
    }
}
