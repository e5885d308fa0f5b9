/*
 * Shows a promotional image on the tracker when the remote FEATURE_CRASH_BANDICOOT flag is on, and
 * logs an "Order Confirmation" event named "Bandicoot_offer_shown" as it does so. Tapping the
 * image logs a "Redeem" event and opens one of two offer links with an ACTION_VIEW intent. Which
 * link is used depends on whether Google Play services report SUCCESS. If starting the activity
 * throws, the same link goes to openOnlyBrowserImplicitIntent instead. Setup runs from the
 * constructor, so the image view must already be in the activity's layout.
 */
package com.bralenor.tracker.main

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.bralenor.analytics.Analytics
import com.bralenor.config.ConfigKey
import com.bralenor.factory.Factory
import com.bralenor.utils.openOnlyBrowserImplicitIntent
import com.vallerel.R
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

class CrashBandicootDelegate(private val activity: TrackerActivity) {

    init {
        setUpUi()
    }

    private fun setUpUi() {
        if (!Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.FEATURE_CRASH_BANDICOOT)) return
        // The shown event is logged once per construction, before the image becomes visible.
        Analytics.trackEvent(Analytics.Builder("Order Confirmation").eventName("Bandicoot_offer_shown").build())
        activity.findViewById<ImageView>(R.id.tracker_iv_crash_bandicoot).apply {
            visibility = View.VISIBLE
            this.setOnClickListener { openAppStore() }
        }
    }

    companion object {
        private const val CRASHBANDICOOT_LINK_PLAY = "https://offers.example/crash-bandicoot/play"
        private const val CRASHBANDICOOT_LINK_NON_PLAY = "https://offers.example/crash-bandicoot/non-play"
    }

    private fun openAppStore() {
        Analytics.trackEvent(Analytics.Builder("Order Confirmation").eventName("Redeem").build())
        // Any result other than SUCCESS, such as services missing, disabled or out of date, takes
        // the non-Play link.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS) {
            try {
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW).setData(
                        Uri.parse(CRASHBANDICOOT_LINK_PLAY)
                    )
                )
            } catch (e: Exception) {
                // The fallback keeps the same link, so only the way it is opened changes.
                openOnlyBrowserImplicitIntent(activity, CRASHBANDICOOT_LINK_PLAY)
            }
        } else {
            try {
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW).setData(
                        Uri.parse(CRASHBANDICOOT_LINK_NON_PLAY)
                    )
                )
            } catch (e: Exception) {
                openOnlyBrowserImplicitIntent(activity, CRASHBANDICOOT_LINK_NON_PLAY)
            }
        }
    }
}
