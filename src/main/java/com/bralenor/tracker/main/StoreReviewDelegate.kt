/*
 * Shows a review-the-store prompt in the tracker for a placed order whose session store profile
 * has a non-blank link under the gmb key, and opens that link when tapped.
 */
package com.bralenor.tracker.main

import android.content.Intent
import android.net.Uri
import com.bralenor.analytics.AnalyticsShortcuts
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.bralenor.MobileAppSession
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import com.bralenor.views.TrackerReviewStoreView
import com.vallerel.R

internal class StoreReviewDelegate(
    private val activity: TrackerActivity,
    private val placeOrderTrackerInfo: PlaceOrderTrackerInfo?,
    private val session: MobileAppSession
) {

    init {
        setUpFragment()
    }

    private fun setUpFragment() {
        // Each null check guards the next property read; a missing map, a missing key or a blank
        // link leaves the slot hidden.
        if (placeOrderTrackerInfo != null && session.storeProfile != null && session.storeProfile.socialReviewLinks != null &&
                session.storeProfile.socialReviewLinks[GOOGLE_MY_BUSINESS]?.isNotBlank() == true) {
            val trackerReviewStoreView = TrackerReviewStoreView(activity)

            trackerReviewStoreView.bind(object : TrackerReviewStoreView.OnReviewStoreClicked {
                override fun onClicked() {
                    this@StoreReviewDelegate.onReviewClicked()
                }
            })

            activity.findViewById<FrameLayout>(R.id.tracker_fl_store_review).run {
                isVisible = true
                addView(trackerReviewStoreView)
            }
        }
    }

    private fun onReviewClicked() {
        AnalyticsShortcuts.trackEvent("Pizza Tracker", "Review us on Google", "Tap")

        // The link is read from the session at tap time, not captured at setup, so it follows any
        // later change to the session's store profile.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(session.storeProfile.socialReviewLinks[GOOGLE_MY_BUSINESS])
        ))
    }

    companion object {
        private const val GOOGLE_MY_BUSINESS = "gmb"
    }
}
