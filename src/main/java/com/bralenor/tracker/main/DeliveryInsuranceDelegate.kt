/*
 * Adds a DeliveryInsuranceFragment above or below the tracker content, as chosen by the app
 * configuration's deliveryInsuranceShowStatus. Nothing is shown when that status or
 * deliveryInsuranceUrl is null or blank. Nothing is shown either when the service method is
 * neither DELIVERY nor HOTSPOT. "TOP" and "BOTTOM" each select their own container, and any other
 * status value adds no fragment. The fragment receives the view model's current tracker status and
 * the order GUID. The status LiveData must therefore already hold a TrackerOrderStatus when the
 * delegate is built.
 */
package com.bralenor.tracker.main

import android.view.View
import android.widget.FrameLayout
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.model.TrackerInfo
import com.bralenor.tracker.fragment.DeliveryInsuranceFragment
import com.vallerel.R

/**
 * Delivery Insurance Opt-In
 * Desc: delegate class to show up the UI for delivery insurance on both top and bottom of the tracker view
 */
class DeliveryInsuranceDelegate(
    private val activity: TrackerActivity,
    private val trackerInfo: TrackerInfo,
    private val appConfig: ApplicationConfiguration
) {

    init {
        setUpFragment()
    }

    private fun setUpFragment() {
        if (appConfig.deliveryInsuranceShowStatus.isNullOrBlank() || appConfig.deliveryInsuranceUrl.isNullOrBlank()
        ) return
        if (trackerInfo.serviceMethod != ServiceMethod.DELIVERY && trackerInfo.serviceMethod != ServiceMethod.HOTSPOT)
            return
        // The match ignores case, so "top" or "Top" also selects the upper container.
        if ("TOP".equals(appConfig.deliveryInsuranceShowStatus, true)) {

            activity.findViewById<FrameLayout>(R.id.tracker_fl_delivery_insurance).visibility = View.VISIBLE
            val transitionBottom = activity.supportFragmentManager.beginTransaction()
            transitionBottom.add(R.id.tracker_fl_delivery_insurance, DeliveryInsuranceFragment.newInstance(
                    activity.trackerViewModel.trackerStatusData.value as TrackerOrderStatus,
                    trackerInfo.pulseOrderGuid
                ))
            transitionBottom.commit()
        } else if ("BOTTOM".equals(appConfig.deliveryInsuranceShowStatus, true)) {

            // The bottom container is made visible only in this branch, so the top container stays
            // hidden.
            activity.findViewById<FrameLayout>(R.id.tracker_fl_delivery_insurance_bottom).visibility = View.VISIBLE
            val transitionTop = activity.supportFragmentManager.beginTransaction()
            transitionTop.add(R.id.tracker_fl_delivery_insurance_bottom, DeliveryInsuranceFragment.newInstance(
                    activity.trackerViewModel.trackerStatusData.value as TrackerOrderStatus,
                    trackerInfo.pulseOrderGuid
                ))
            transitionTop.commit()
        }
    }
}
