/*
 * Supplies drive-up check-in fragments with two view models shared across the activity and with a
 * way to send the driver to the store in Google Maps or Waze. getMapAppData asks the package
 * manager which installed activities open a geo link and keeps only those two apps. The caller can
 * then pass a chosen package name to getNavigationIntent on a store profile, which builds a
 * coordinate-based navigation link for that app. Both view models resolve lazily, so they are
 * first read only once the fragment is attached to an activity.
 */
package com.bralenor.storecheckin.duc.fragments

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import com.bralenor.common.kt.BaseFragment
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.storecheckin.duc.dialogs.picker.AppData
import com.bralenor.tracker.viewmodel.TrackerViewModel

/**
 * A base class for drive-up check-in tracker fragments that share the activity's view models
 * and offer helpers for navigating to the store with a map application.
 */
abstract class TrackerDucBaseFragment : BaseFragment() {

    /**
     * The two package names here are the only ones getMapAppData keeps and getNavigationIntent
     * distinguishes.
     */
    protected companion object {
        const val PULSE_ORDER_GUID = "PULSE_ORDER_GUID"
        const val CHECK_IN_STATUS = "CHECK_IN_STATUS"
        const val AUTO_CHECKIN_OPTED_IN = "AUTO_CHECKIN_OPTED_IN"
        const val STORE_ID = "STORE_ID"
        const val GOOGLE_MAPS_PACKAGE = "com.google.android.apps.maps"
        const val WAZE_PACKAGE = "com.waze"
    }

    /**
     * Scoping to the activity gives every fragment of the same activity one shared instance.
     */
    protected val viewModel: TrackerDucViewModel by lazy {
        ViewModelProvider(requireActivity())[TrackerDucViewModel::class.java]
    }

    protected val trackerViewModel: TrackerViewModel by lazy {
        ViewModelProvider(requireActivity())[TrackerViewModel::class.java]
    }

    protected var storeProfile: StoreProfile? = null

    protected fun StoreProfile.getNavigationIntent(packageName: String): Intent = Intent(
        Intent.ACTION_VIEW,
    ).apply {
        // Google Maps gets its own navigation scheme; any other package gets the Waze link.
        val navigationUrl = if (packageName == GOOGLE_MAPS_PACKAGE) {
            "google.navigation:q=${storeCoordinates.storeLatitude},${storeCoordinates.storeLongitude}"
        } else {
            "https://waze.com/ul?q=${storeCoordinates.storeLatitude},${storeCoordinates.storeLongitude}&navigate=yes"
        }

        data = Uri.parse(navigationUrl)
        // Pins the intent to that app, so no chooser appears and starting it fails if the app is
        // absent.
        setPackage(packageName)
    }

    protected fun getMapAppData(): List<AppData> {
        // The placeholder geo link only probes which apps handle map views, and MATCH_DEFAULT_ONLY
        // keeps just those activities that startActivity could pick.
        val resolveInfo: List<ResolveInfo> =
            requireContext().packageManager.queryIntentActivities(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("geo:0,0?q=")
                ),
                PackageManager.MATCH_DEFAULT_ONLY
            )

        // The result is empty when neither app is installed, and an app with two matching
        // activities appears twice.
        return resolveInfo
            .filter { it.activityInfo.packageName in listOf(WAZE_PACKAGE, GOOGLE_MAPS_PACKAGE) }
            .map { AppData(it.activityInfo.packageName) }
    }
}
