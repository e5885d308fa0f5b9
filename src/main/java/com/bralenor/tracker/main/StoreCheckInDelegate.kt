/*
 * Chooses which check-in panel the tracker shows and puts it in the check-in container. It first
 * learns the order GUID and store ID, from the placed order when there is one, or else from the
 * view model's tracker status, either now or when it arrives. It then routes to a vehicle-input,
 * drive-up carryout, pickup or pass check-in screen. The GUID and store ID live in fields so the
 * fragment builders can read them whichever path set them. Without a placed order, routing waits
 * for the check-in status LiveData and runs again on each emission.
 */
package com.bralenor.tracker.main

import android.view.View
import androidx.lifecycle.Observer
import com.bralenor.android.sdk.common.MetaDataUtil
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.models.tracker.CarsideOrder
import com.bralenor.ecommerce.order.models.tracker.FulfillmentState
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.factory.Factory
import com.bralenor.model.TrackerInfo
import com.bralenor.storecheckin.duc.fragments.CustomerTrackerVehicleInputFragment
import com.bralenor.storecheckin.duc.fragments.TrackerDCD2MGFragment
import com.bralenor.storecheckin.duc.fragments.TrackerDucFragment
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import com.bralenor.tracker.piepass.utils.handlePiePassCheckIn
import com.bralenor.tracker.piepasspickup.PiePassPickupFragment
import com.bralenor.utils.setViewVisible
import com.vallerel.R

internal class StoreCheckInDelegate(
    activity: TrackerActivity,
    trackerInfo: TrackerInfo,
    placeOrderTrackerInfo: PlaceOrderTrackerInfo?,
    private val showEnrolledDialog: Boolean
) {

    /**
     * Read by the fragment factories below; it stays null until an init path sets it, so a
     * fragment can be built with null if no status has arrived.
     */
    private var pulseOrderGuid: String? = null
    private var storeId: String? = null
    private var phone: String? = null
    private var businessDate: String? = null
    private var orderId: String? = null
    private var saveCarsideOrderFailed: Boolean = false

    init {

        val trackerViewModel = activity.trackerViewModel

        // Copies the IDs from the tracker status and forwards it to the view model; it stays
        // attached until a check-in status arrives and removes it.
        val oneTimeTrackerStatusObserver = Observer<TrackerOrderStatus> { trackerOrderStatus ->
            pulseOrderGuid = trackerOrderStatus.pulseOrderGuid
            storeId = trackerOrderStatus.storeId
            trackerViewModel.onReceivedTrackerStatus(trackerOrderStatus)
        }

        // With a placed order the IDs come from its order DTO and routing runs once, right away,
        // with no carside status.
        if (placeOrderTrackerInfo != null) {
            pulseOrderGuid = placeOrderTrackerInfo.orderDto.pulseOrderGUID
            storeId = placeOrderTrackerInfo.orderDto.storeId
            onCheckInStatusReceived(activity, trackerInfo, placeOrderTrackerInfo)
        } else {
            // A status the LiveData already holds is used directly; otherwise the one-time
            // observer waits for it.
            val trackerStatus = trackerViewModel.getTrackerStatusData().value
            if (trackerStatus != null) {
                pulseOrderGuid = trackerStatus.pulseOrderGuid
                storeId = trackerStatus.storeId
                trackerViewModel.onReceivedTrackerStatus(trackerStatus)
            } else {
                trackerViewModel.getTrackerStatusData()
                    .observe(activity, oneTimeTrackerStatusObserver)
            }

            // Once a check-in status arrives, the one-time tracker status observer is no longer needed
            trackerViewModel.getDucCheckedInStatusLiveData()
                .observe(activity, Observer<CarsideOrder?> { carsideOrderStatus ->
                    trackerViewModel.getTrackerStatusData().removeObserver(oneTimeTrackerStatusObserver)
                    onCheckInStatusReceived(activity, trackerInfo, placeOrderTrackerInfo, carsideOrderStatus)
                })
        }
    }

    private fun onCheckInStatusReceived(
            activity: TrackerActivity,
            trackerInfo: TrackerInfo,
            placeOrderTrackerInfo: PlaceOrderTrackerInfo?,
            carsideOrderStatus: CarsideOrder? = null
    ) {

        // Example: no placed order, no carside status and pickup metadata in the current tracker
        // status route to the pickup screen; a carside status of DUC_ELIGIBLE routes to vehicle
        // input whatever the order type.
        val isCarsideOrder = placeOrderTrackerInfo?.isCarsideOrder ?: false
        val isPiePassPickupOrder = placeOrderTrackerInfo?.isPiePassPickupOrder == true ||
            MetaDataUtil.isPiePassPickupOrder(activity.trackerViewModel.getTrackerStatusData().value?.metaData)

        if (isCarsideOrder || carsideOrderStatus != null) {
            if (carsideOrderStatus?.status == FulfillmentState.DUC_ELIGIBLE) {
                showPhoneOrder(activity, carsideOrderStatus)
            } else {
                // Reached for a placed carside order, where the status is null, or for a carside
                // status in any other state; the opt-in flag is false without a placed order.
                showDriveUpCarryout(activity, carsideOrderStatus, placeOrderTrackerInfo?.dcdAutoCheckInOptedIn ?: false)
            }
        } else if (isPiePassPickupOrder) {
            showPiePassPickup(activity)
        } else {
            showPiePass(activity, trackerInfo, placeOrderTrackerInfo)
        }
    }

    private fun showDriveUpCarryout(
        activity: TrackerActivity,
        carsideOrderStatus: CarsideOrder?,
        autoCheckInOptIn: Boolean
    ) {
        activity.findViewById<View>(R.id.tracker_fl_store_check_in).setViewVisible()
        // Both branches pass the same arguments, and the remote flag only picks the fragment
        // class. replace swaps out whatever the container holds when routing repeats.
        if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.DCD_2MG_ENABLED)) {
            activity.supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.tracker_fl_store_check_in,
                    TrackerDCD2MGFragment.newInstance(pulseOrderGuid, storeId, carsideOrderStatus, autoCheckInOptIn)
                )
                .commit()
        } else {
            activity.supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.tracker_fl_store_check_in,
                    TrackerDucFragment.newInstance(pulseOrderGuid, storeId, carsideOrderStatus, autoCheckInOptIn)
                )
                .commit()
        }
    }

    /**
     * Display phone collection mechanism from customer in Tracker to show vehicle details to store
     */
    private fun showPhoneOrder(activity: TrackerActivity, carsideOrderStatus: CarsideOrder?) {
        activity.findViewById<View>(R.id.tracker_fl_store_check_in).setViewVisible()
        activity.supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.tracker_fl_store_check_in,
                CustomerTrackerVehicleInputFragment.newInstance(pulseOrderGuid, storeId, carsideOrderStatus)
            )
            .commit()
    }

    private fun showPiePass(activity: TrackerActivity, trackerInfo: TrackerInfo, placeOrderTrackerInfo: PlaceOrderTrackerInfo?) {
        // Drive-up carryout orders return here with the container untouched, so nothing is shown
        // for them on this path.
        if (placeOrderTrackerInfo?.isDriverUpCarryOutOrder == true) return

        // Passes the tracker status held at this moment, which is null if none has arrived yet.
        handlePiePassCheckIn(
            activity,
            trackerInfo,
            placeOrderTrackerInfo,
            activity.trackerViewModel.getTrackerStatusData().value,
            showEnrolledDialog
        )
    }

    private fun showPiePassPickup(activity: TrackerActivity) {
        activity.findViewById<View>(R.id.tracker_fl_store_check_in).setViewVisible()
        // Tagged with the class's simple name so the fragment can be looked up by that tag.
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.tracker_fl_store_check_in, PiePassPickupFragment(), PiePassPickupFragment::class.java.simpleName)
            .commit()
    }
}
