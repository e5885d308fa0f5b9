/*
 * Receives a load task's outcome: success with optional order status, a fatal config status, or
 * deep-link failure.
 */
package com.bralenor.launcher

import android.net.Uri
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus

interface PrimaryLoadTaskCallback {
    fun success(trackerOrderStatus: TrackerOrderStatus?)
    fun fatalConfigStatus(status: Int)
    fun deeplinkFailure(deeplinkUri: Uri)
}
