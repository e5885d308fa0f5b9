/*
 * Fills the tracker's status-pill container. It first adds a web-based TrackerWebFragment, built
 * with the placed order's timing details when there is one. If the view model reports that the web
 * theme failed to load, it logs the failure, removes the fragment and substitutes a native
 * TrackerStatusView. That view is seeded from the latest tracker status and updated from
 * status-change events. The activity forwards onStart and onStop, which do nothing until the
 * fallback view exists.
 */
package com.bralenor.tracker.main

import android.widget.FrameLayout
import com.bralenor.analytics.FirebaseLogger
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.fragments.tracker.TrackerWebFragment
import com.bralenor.model.TrackerInfo
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import com.bralenor.views.TrackerStatusView
import com.vallerel.R

class TrackerStatusPill(private val activity: TrackerActivity,
                        private val trackerInfo: TrackerInfo,
                        private val placeOrderTrackerInfo: PlaceOrderTrackerInfo?) {

    /**
     * Non-null only while the web fragment is in place; it is cleared once the fallback is
     * installed.
     */
    private var trackerWebFragment: TrackerWebFragment? = null
    /**
     * Created only by the fallback path.
     */
    private var trackerStatusView: TrackerStatusView? = null

    init {
        setUpUI()
    }

    private fun setUpUI() {
        // When the web tracker fails to load, swap it for the native status pill
        activity.trackerViewModel.trackerWebThemeFailedToLoadData.observe(activity) { _ ->
            trackerWebFragment?.let {
                FirebaseLogger.logError(activity, TRACKER_WEB_FAILURE)
                activity.supportFragmentManager
                        .beginTransaction()
                        .remove(it)
                        .commit()
                trackerWebFragment = null
                setUpTrackerPillFallBack()
            }
        }

        // Without a placed order only the service method is passed. With one, the order's place
        // time, estimated wait, store order ID and carside flag are passed too.
        trackerWebFragment = if (placeOrderTrackerInfo == null) {
            TrackerWebFragment.newInstance(trackerInfo.serviceMethod, null, null, null, null)
        } else {
            val orderDto = placeOrderTrackerInfo.orderDto
            TrackerWebFragment.newInstance(trackerInfo.serviceMethod, orderDto.storePlaceOrderTime, orderDto.estimatedWaitMinutes, orderDto.storeOrderID, placeOrderTrackerInfo.isCarsideOrder)
        }

        activity.supportFragmentManager
                .beginTransaction()
                .add(R.id.tracker_fl_tracker_pill, trackerWebFragment!!)
                .commit()
    }

    private fun setUpTrackerPillFallBack() {
        trackerStatusView = TrackerStatusView(activity)
        activity.findViewById<FrameLayout>(R.id.tracker_fl_tracker_pill).addView(trackerStatusView)
        // The view can be created after statuses have already arrived, so it is seeded from the
        // latest value; null means it shows the started state for the service method.
        val currentTrackerStatus = activity.trackerViewModel.trackerStatusData.value
        trackerStatusView?.let {
            if (currentTrackerStatus == null) {
                it.setStatusAsStarted(trackerInfo.serviceMethod)
            } else {
                it.currentStatus = currentTrackerStatus
            }
        }
        // Updates come from trackerStatusChangedData, a different stream from the
        // trackerStatusData used for seeding.
        activity.trackerViewModel.trackerStatusChangedData.observe(activity) { order: TrackerOrderStatus? ->
            trackerStatusView!!.currentStatus = order
        }
    }

    /**
     * Re-syncs the native view with the latest status when the screen becomes visible again.
     */
    fun onStart() {
        trackerStatusView?.let {
            val currentTrackerStatus = activity.trackerViewModel.trackerStatusData.value
            if (currentTrackerStatus == null) {
                it.setStatusAsStarted(trackerInfo.serviceMethod)
            } else {
                it.currentStatus = currentTrackerStatus
            }
        }
    }

    fun onStop() {
        // Only the native view is touched; the web fragment has no stop handling here.
        trackerStatusView?.clearAnimation()
    }

    companion object {
        private const val TRACKER_WEB_FAILURE = "TRACKER_WEB_FAILURE"
    }

}
