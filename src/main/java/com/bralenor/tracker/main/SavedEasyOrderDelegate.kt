/*
 * For an order placed as an easy order, reveals the easy-order container in the tracker and adds a
 * new TrackerOrderSavedAsEasyOrder view to it; with no placed-order info or a normal order,
 * nothing is shown.
 */
package com.bralenor.tracker.main

import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import com.bralenor.views.TrackerOrderSavedAsEasyOrder
import com.vallerel.R

internal class SavedEasyOrderDelegate(
    private val activity: TrackerActivity,
    private val placeOrderTrackerInfo: PlaceOrderTrackerInfo?
) {

    init {
        setUpFragment()
    }

    private fun setUpFragment() {
        placeOrderTrackerInfo?.let { placeOrderTrackerInfo ->
            if (placeOrderTrackerInfo.isEasyOrder) {
                val frameLayout = activity.findViewById<FrameLayout>(R.id.tracker_fl_save_easy_order).apply {
                    isVisible = true
                }
                frameLayout.addView(TrackerOrderSavedAsEasyOrder(activity))
            }
        }
    }
}
