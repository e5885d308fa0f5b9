/*
 * Shows a surprise-free-product panel on the tracker screen when the remote feature flag is on and
 * the order's metadata says a surprise free was awarded. Setup runs from the constructor. Metadata
 * comes from the placed order when one is given, under the page name "Order Confirmation".
 * Otherwise it comes from the view model's current tracker status or, if there is none yet, from
 * the first status emitted, under "Pizza Tracker". handleMetaData records the award, logs a tap
 * event, reveals two containers and puts a SurpriseFreesFragment in one of them.
 */
package com.bralenor.tracker.main

import android.view.View
import androidx.lifecycle.Observer
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.models.dto.MetaData
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.factory.Factory
import com.bralenor.tracker.fragment.SurpriseFreesFragment
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import com.bralenor.utils.setViewVisible
import com.vallerel.R

class SurpriseFreesDelegate(private val activity: TrackerActivity,
                            private val placeOrderTrackerInfo: PlaceOrderTrackerInfo?) {

    /**
     * Set to true only by handleMetaData on an award and never reset here.
     */
    var isShowSurpriseFreeProduct = false

    init {
        setUpUi()
    }

    private fun setUpUi() {
        if (!Factory.getRemoteConfiguration().isFeatureEnabled(ConfigKey.SURPRISE_FREE)) return

        val placeOrderInfo = placeOrderTrackerInfo
        // A placed order takes precedence: the tracker status is never consulted, even when the
        // order has no metadata.
        if (placeOrderInfo != null) {
            placeOrderInfo.orderDto.metaData?.let { metaData ->
                handleMetaData(metaData, "Order Confirmation")
            }
            return
        }

        val viewModel = activity.trackerViewModel
        if (viewModel.trackerStatusData.value != null) {
            viewModel.trackerStatusData.value!!.metaData?.let { metaData ->
                handleMetaData(metaData, "Pizza Tracker")
            }
        } else {
            // Wait for the first tracker status, then stop observing
            viewModel.trackerStatusData.observe(activity, object : Observer<TrackerOrderStatus> {
                override fun onChanged(it: TrackerOrderStatus) {
                    // Null metadata skips handling, but the observer is still removed below.
                    it.metaData?.let {
                        handleMetaData(it, "Pizza Tracker")
                    }
                    // Detaching after the first emission keeps later status updates from logging
                    // the event again or replacing the fragment again.
                    viewModel.trackerStatusData.removeObserver(this)
                }
            })
        }
    }

    fun handleMetaData(metaData: MetaData, pageName: String) {
        // Both null and false count as not awarded.
        if (metaData.surpriseFreeAwarded != true) return
        isShowSurpriseFreeProduct = true
        com.bralenor.analytics.AnalyticsShortcuts.trackTap(pageName, "Surprise_Frees_Winner")
        val frlExperience = activity.findViewById<View>(R.id.tracker_fl_contactless)
        frlExperience.setViewVisible()
        val frlSurpriseFree = activity.findViewById<View>(R.id.tracker_fl_surprise_free)
        frlSurpriseFree.setViewVisible()
        val fragmentManager = activity.supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // Using replace leaves a single fragment in the container even if this runs more than
        // once.
        fragmentTransaction.replace(R.id.tracker_fl_surprise_free, SurpriseFreesFragment.newInstance(pageName))
        fragmentTransaction.commit()
    }
}
