/*
 * Waits for store profile data from the tracker view model and shows the store's address and phone
 * number in the tracker, with a tap that starts a permission-checked call to the store.
 */
package com.bralenor.tracker.main

import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.bralenor.android.sdk.common.DeviceCapabilities
import com.bralenor.common.kt.permission.CallStorePermission
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.views.TrackerStoreAddressView
import com.vallerel.R

internal class StoreAddressDelegate(
    private val activity: TrackerActivity,
) {

    init {
        // Observed with the activity as lifecycle owner, so updates stop with it; each emission
        // adds one more view, and earlier ones are not removed.
        activity.trackerViewModel.getStoreProfileData().observe(activity, Observer<StoreProfile> { storeProfile ->
            showStoreAddress(storeProfile)
        })
    }

    private fun showStoreAddress(storeProfile: StoreProfile) {
        val frameLayout = activity.findViewById<FrameLayout>(R.id.tracker_fl_store_address).apply {
            isVisible = true
        }

        val trackerStoreAddressView = TrackerStoreAddressView(activity).apply {
            bind(
                storeAddress = storeProfile.addressDescription,
                storePhoneNumber = storeProfile.phoneNumber,
                callStoreListener = {
                    callStore(storeProfile)
                }
            )
        }

        frameLayout.addView(trackerStoreAddressView)
    }

    private fun callStore(storeProfile: StoreProfile) {
        // On devices without telephony the call tap does nothing.
        if (DeviceCapabilities.hasTelephonyCapabilities(activity)) {
            CallStorePermission(activity, storeProfile.phoneNumber).checkPermissionAndMakeStoreCall()
        }
    }
}
