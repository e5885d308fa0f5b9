/*
 * Drives automatic store check-in through a geofence. onOrderPlaced checks the service method, the
 * opt-in and the remote feature flag in that order. Only if all three pass does setStoreGeofence
 * register one dwell geofence around the store, keyed by the order GUID, and start
 * GeofenceLocationService once registration succeeds. onFenceTripped removes the tripped
 * geofences, records one analytics event per id, passes the ids to GeofenceCheckInService and
 * stops the location service. The other functions pick the check-in text, combine the feature flag
 * with an API level check, and show a location permission dialog at most once per
 * AutoCheckInGeofenceInfo.
 */
package com.bralenor.storecheckin.duc.geofence

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.store.StoreCoordinates
import com.bralenor.ecommerce.order.models.tracker.CarsideOrder
import com.bralenor.factory.Factory
import com.bralenor.storecheckin.duc.fragments.TrackerDucBaseFragment
import com.bralenor.utils.AlertType
import com.vallerel.R
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices

object DCDHelper {

    private val TAG = "DCDHelper"
    /**
     * The fence reports only after the device stays inside it for 20,000 ms, that is 20 seconds.
     */
    private const val DWELL_TIME_IN_MILLISECONDS = 20000
    /**
     * 2 * 3600 * 1000 = 7,200,000 ms, so each geofence expires by itself two hours after it is
     * added.
     */
    const val EXPIRATION_TIME_IN_MILLISECONDS = 2 * 3600 * 1000L
    /**
     * Radius, in metres, of the circular region around the store.
     */
    private const val RADIUS = 100f

    @SuppressLint("MissingPermission")
    private fun setStoreGeofence(
        context: Context,
        id: String,
        storeCoordinate: StoreCoordinates
    ) {
        val intent = Intent(context, GeofenceBroadcastReceiver::class.java)
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent.
        // From Android 12 a mutability flag is required; FLAG_MUTABLE lets location services fill in event data.
        val pIntent = PendingIntent.getBroadcast(
            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
        )
        LogUtil.d(
            TAG,
            "Adding geofence @ ${storeCoordinate.storeLatitude},${storeCoordinate.storeLongitude} for $id"
        )
        val client = LocationServices.getGeofencingClient(context)
        // The request id is the id passed in, which onOrderPlaced sets to the order GUID, so
        // onFenceTripped later sees that same GUID. The store latitude and longitude are forced
        // non-null and throw if missing. Only the dwell transition is registered, so entering or
        // leaving the region without staying raises nothing.
        val request = GeofencingRequest.Builder()
            .addGeofence(
                Geofence.Builder()
                    .setRequestId(id)
                    .setCircularRegion(
                        storeCoordinate.storeLatitude!!.toDouble(),
                        storeCoordinate.storeLongitude!!.toDouble(),
                        RADIUS
                    )
                    .setLoiteringDelay(DWELL_TIME_IN_MILLISECONDS)
                    .setTransitionTypes(
                        Geofence.GEOFENCE_TRANSITION_DWELL
                    )
                    .setExpirationDuration(EXPIRATION_TIME_IN_MILLISECONDS)
                    .build()
            )
            .build()
        // The missing-permission lint check is suppressed on this function, so nothing here
        // verifies location permission before the request is sent.
        val addGeofence = client.addGeofences(
            request,
            pIntent
        )
        // Both listeners run asynchronously after this function has returned; a failure is only
        // logged and tracked, with no retry.
        addGeofence?.let { task ->
            task.addOnSuccessListener {
                LogUtil.i(TAG, "Store geofence successfully added : $id")
                Analytics.trackEvent(
                    Analytics.Builder().eventName("Geofence_Set_Successful")
                        .group("Drive Up Carryout")
                        .build()
                )
                // Location updates start only after the geofence is confirmed as registered.
                GeofenceLocationService.start(context)
            }
            task.addOnFailureListener {
                LogUtil.e(TAG, "Failed to add store geofence: $id")
                Analytics.trackEvent(
                    Analytics.Builder().eventName("Geofence_Set_Failure")
                        .group("Drive Up Carryout")
                        .build()
                )
            }
        }
    }

    /**
     * The guards run in order, and each failing one logs its reason and returns without
     * registering anything. For example, a non-carside order returns at the first check even if
     * the user opted in.
     */
    fun onOrderPlaced(
        context: Context,
        session: MobileAppSession
    ) {
        val orderData = session.orderData
        val storeCoordinate = session.storeProfile.storeCoordinates

        if (orderData.serviceMethod != ServiceMethod.CARSIDE) {
            LogUtil.i(TAG, "Service method is not car side delivery: ${orderData.serviceMethod}")
            return
        }

        if (!session.dcdAutoCheckInOptedIn) {
            LogUtil.i(TAG, "Not opted in for auto check in")
            return
        }

        if (!Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.DCD_AUTO_CHECK_IN)) {
            LogUtil.i(TAG, "LD auto check-in feature not enabled")
            return
        }

        // storeCoordinate!! is evaluated only after every guard passes, and it throws
        // NullPointerException when the store profile has no coordinates.
        setStoreGeofence(
            context,
            orderData.pulseOrderGUID,
            storeCoordinate!!
        )
    }

    /**
     * Each geofence's request id is the id it was registered with in setStoreGeofence.
     */
    fun onFenceTripped(context: Context, triggeringGeofences: List<Geofence>) {
        LogUtil.i(TAG, "on store fence tripped")
        val ids = triggeringGeofences.map {
            it.requestId
        }
        // Removal is asynchronous and its outcome is only logged; check-in below starts without
        // waiting for it.
        val response = LocationServices.getGeofencingClient(context).removeGeofences(ids)
        response.addOnSuccessListener {
            LogUtil.i(TAG, "Geofence successfully removed")
        }
        response.addOnFailureListener {
            LogUtil.e(TAG, "Failed to remove geofence")
        }
        // The event carries no id, so two tripped geofences produce two identical
        // Geofence_Triggered events. An empty list logs none but still reaches the service calls.
        ids.forEach {
            LogUtil.i(TAG, "GeoFence tripped for id : $it")
            Analytics.trackEvent(
                Analytics.Builder().eventName("Geofence_Triggered")
                    .group("Drive Up Carryout")
                    .build()
            )
        }
        GeofenceCheckInService.start(context, ids)
        GeofenceLocationService.stop(context)
    }

    /**
     * Either the order's autoCheckInEnabled or the user's opt-in selects the auto-check-in text.
     * For example, a null checkInStatus with no opt-in falls back to the tap-the-button text.
     */
    fun getInformationText(
        context: Context,
        checkInStatus: CarsideOrder?,
        dcdAutoCheckInOptedIn: Boolean
    ): String {
        return context.getString(if (checkInStatus?.autoCheckInEnabled == true || dcdAutoCheckInOptedIn) {
            R.string.dcd_auto_check_enabled
        } else {
            R.string.duc_tap_the_button
        })
    }

    /**
     * Needs both the remote flag and Android 10 (API 29, Q) or later; if either fails, the result
     * is false.
     */
    fun isAutoCheckInAllowed(): Boolean {
        return Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.DCD_AUTO_CHECK_IN) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    /**
     * Returns null when the session holds no geofence info, and Unit otherwise, whether or not a
     * dialog was shown.
     */
    fun requestPermissionIfNotGranted(
        session: MobileAppSession,
        fragment: TrackerDucBaseFragment
    ): Unit? {
        return session.autoCheckInGeofenceInfo?.let {
            if (!it.permissionGranted && !it.permissionRequested) {
                // This is set before the dialog shows. With permissionGranted and
                // permissionRequested both false, the first call shows the dialog; the next call
                // on the same info object finds permissionRequested true and does nothing.
                it.permissionRequested = true
                fragment
                    .generateSimpleAlertDialog(AlertType.DCD_LOCATION_PERMISSION_REQUIRED)
                    .setPositiveButtonListener {
                        val intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:com.molo.dominos")
                        )
                        // The positive button opens the system application details screen for the
                        // package in the URI and records analytics; the negative button only
                        // records analytics.
                        fragment.startActivity(intent)

                        val analyticsData = Analytics.Builder()
                            .pageName("DCD_Permission_Popup_Presented")
                            .eventName("DCD_Permission_Popup_AppSettings")
                            .group("Drive Up Carryout").build()
                        Analytics.trackEvent(analyticsData)
                    }
                    .setNegativeButtonListener {
                        val analyticsData = Analytics.Builder()
                            .pageName("DCD_Permission_Popup_Presented")
                            .eventName("DCD_Permission_Popup_Cancel")
                            .group("Drive Up Carryout").build()
                        Analytics.trackEvent(analyticsData)
                    }.show(fragment.childFragmentManager)
                LogUtil.i(TAG, "Location Permission requested")
            }
        }
    }

    // Only reports whether geofence info is present; no geofence is added here.
    fun setGeofenceIfPermissionGranted(
        context: Context,
        session: MobileAppSession
    ): Unit? {
        return session.autoCheckInGeofenceInfo?.let { }
    }
}
