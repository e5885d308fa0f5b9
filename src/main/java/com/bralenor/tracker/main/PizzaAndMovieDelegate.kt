/*
 * Shows the pizza-and-movie promo fragment on the tracker screen when a remote feature flag is on.
 * Setup runs from init and picks one of two sources. If place-order info exists, it reads the
 * placed order's metadata. Otherwise it reads the tracker status from the activity's view model,
 * waiting for the first emission if none is held yet. Both paths end in openPamFragment, which
 * shows the holder frame and adds the fragment with a flag saying which path opened it.
 */
package com.bralenor.tracker.main

import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.models.order.EpixPromo
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.factory.Factory
import com.bralenor.tracker.fragment.PizzaAndMovieFragment
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import com.vallerel.R

internal class PizzaAndMovieDelegate(
    private val activity: TrackerActivity,
    private val placeOrderTrackerInfo: PlaceOrderTrackerInfo?
) {
    init {
        setUpUi()
    }

    private fun handleTpsFlow() {
        val status = activity.trackerViewModel.trackerStatusData
            .getValue() as TrackerOrderStatus?
        if (status != null) {
            val metaData = status.metaData
            // The fragment opens only when the status has metadata with a promo whose enabled
            // value is non-null.
            metaData?.epixPromo?.isEnabled?.let {
                val epixPromo = status.metaData.epixPromo
                val pulseOrderGuid = status.pulseOrderGuid
                openPamFragment(epixPromo, pulseOrderGuid, false)
            }
        } else {
            activity.trackerViewModel.trackerStatusData.observe(
                activity,
                object : Observer<TrackerOrderStatus> {
                    override fun onChanged(t: TrackerOrderStatus) {
                        t.metaData?.epixPromo?.isEnabled?.let {
                            val epixPromo = t.metaData.epixPromo
                            val pulseOrderGuid = t.pulseOrderGuid
                            openPamFragment(
                                epixPromo, pulseOrderGuid, false
                            )
                        }
                        // The observer removes itself after the first status whether or not a
                        // promo was opened, so later updates add no further fragments.
                        activity.trackerViewModel.trackerStatusData
                            .removeObserver(this)
                    }
                })
        }
    }

    private fun openPamFragment(
        epixPromo: EpixPromo,
        pulseOrderGuid: String,
        isFromPlaceOrder: Boolean
    ) {
        // The holder is made visible before the fragment is added into that same container id.
        val disView = activity.findViewById<FrameLayout>(R.id.tracker_fl_pizza_and_movie)
        disView.visibility = View.VISIBLE
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.add(R.id.tracker_fl_pizza_and_movie, PizzaAndMovieFragment.newInstance(
                epixPromo,
                pulseOrderGuid,
                isFromPlaceOrder
            ))

        // commit schedules the add on the fragment manager rather than running it immediately.
        transaction.commit()
    }

    private fun setUpUi() {
        // With the flag off, nothing is shown and no observer is registered.
        if (!Factory.getRemoteConfiguration().isFeatureEnabled(ConfigKey.FEATURE_PAM)) {
            return
        }
        if (placeOrderTrackerInfo != null) {
            handlePlaceOrderFlow()
        } else {
            handleTpsFlow()
        }
    }

    private fun handlePlaceOrderFlow() {
        if (placeOrderTrackerInfo != null) {
            // On this path the fragment opens whenever the order metadata holds a promo object,
            // and it is told it came from the place-order flow.
            placeOrderTrackerInfo.orderDto.metaData?.epixPromo?.let { epixPromo ->
                openPamFragment(
                    epixPromo,
                    placeOrderTrackerInfo.orderDto.pulseOrderGUID,
                    true
                )
            }
        }
    }
}
