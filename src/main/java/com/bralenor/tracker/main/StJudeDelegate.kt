/*
 * Adds the donation fragment to the tracker only when a placed order exists, the remote flag
 * allows it and the app configuration supplies both a donate link and a sign-up link. The fragment
 * is told whether a donation was already made for this order in the current session.
 */
package com.bralenor.tracker.main

import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.config.ConfigKey
import com.bralenor.factory.Factory
import com.bralenor.fragments.tracker.TrackerStJudeFragment
import com.bralenor.tracker.TrackerUtil
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import com.vallerel.R

internal class StJudeDelegate(
    private val activity: TrackerActivity,
    private val placeOrderTrackerInfo: PlaceOrderTrackerInfo?,
    private val session: MobileAppSession,
    private val appConfig: ApplicationConfiguration,
) {

    init {
        setUpUi()
    }

    private fun setUpUi() {
        if (placeOrderTrackerInfo != null && Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.ST_JUDE_ALLOWED)) {
            appConfig.stJudeFeature?.let { stJudeFeature ->
                val donateLink = stJudeFeature.donateLink ?: return
                if (donateLink.isBlank()) return
                val signUpLink = stJudeFeature.signUpLink ?: return
                if (signUpLink.isBlank()) return

                activity.findViewById<FrameLayout>(R.id.tracker_fl_st_jude_ui).isVisible = true

                val trackerStJudeFragment = TrackerStJudeFragment.newInstance(
                    TrackerUtil.isStJudeDonationMade(placeOrderTrackerInfo.orderDto, session),
                    stJudeFeature
                )
                // Uses add, not replace, so a second setup call would put another fragment into
                // the same container.
                activity.supportFragmentManager.beginTransaction()
                    .add(R.id.tracker_fl_st_jude_ui, trackerStJudeFragment)
                    .commit()
            }
        }
    }
}
