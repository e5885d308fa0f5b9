/*
 * Decides once, at construction, whether to ask the user to rate the app after an order and, if
 * so, shows a three-button feedback dialog. The check needs placed-order info, no rate prompt
 * already handled this session, no enrolled dialog pending, and a stored rated version that is
 * empty or differs from the running version name. Accept and Decline record a rated version in
 * preferences, and Accept also opens the store page. Remind only sets the session flag that
 * shouldShowRateApp checks.
 */
package com.bralenor.tracker.main

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.bralenor.analytics.AnalyticsShortcuts
import android.widget.Toast
import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.AmazonUtil
import com.bralenor.helper.PreferenceProvider
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import com.bralenor.utils.AlertType
import com.bralenor.utils.BuildConfigUtil
import com.vallerel.R

/**
 * A getter, so each use fetches the helper from PreferenceProvider again instead of holding one
 * instance.
 */
private val preferencesHelper get() = PreferenceProvider.getPreferencesHelper()

internal class RateAppDelegate(
    private val activity: TrackerActivity,
    private val placeOrderTrackerInfo: PlaceOrderTrackerInfo?,
    private val session: MobileAppSession,
    private val showEnrolledDialog: Boolean
) {

    // All work happens in the constructor, so creating this delegate is what shows the dialog.
    init {
        if (shouldShowRateApp()) {
            AnalyticsShortcuts.trackPageView("Rate Our App", "/order_confirmation/rate_app")

            activity
                .generateSimpleAlertDialog(AlertType.APP_FEEDBACK_REQUEST)
                .setPositiveButtonListener(DialogInterface.OnClickListener { _, _ -> onAcceptClicked() })
                .setNegativeButtonListener(DialogInterface.OnClickListener { _, _ -> onDeclineClicked() })
                .setNeutralButtonListener(DialogInterface.OnClickListener { _, _ -> onRemindClicked() })
                .show(activity.supportFragmentManager, "APP_FEEDBACK_REQUEST")

        }
    }

    private fun onAcceptClicked() {
        Analytics.postRateAppEvent("Accept")
        preferencesHelper.setAppRatedVersion()
        openAppStore()
    }

    private fun onDeclineClicked() {
        Analytics.postRateAppEvent("Decline")
        preferencesHelper.setAppRatedVersion()
    }

    private fun onRemindClicked() {
        Analytics.postRateAppEvent("Remind")
        session.isRateAppDialogShown = true
    }

    private fun openAppStore() {
        try {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse(AmazonUtil.getMarketURI() + activity.packageName)))
        } catch (e: Exception) {
            // Any failure to start the store activity, such as no app handling the market URI,
            // ends in a long toast instead of a crash.
            Toast.makeText(activity, activity.getString(R.string.tracker_play_store_error), Toast.LENGTH_LONG).show()
        }
    }

    private fun shouldShowRateApp(): Boolean {
        if (placeOrderTrackerInfo != null
            && !session.isRateAppDialogShown
            && !showEnrolledDialog
        ) {
            val preferencesHelper = preferencesHelper
            val rateAppVersion = preferencesHelper.appRatedVersion

            // The !! requires a non-null stored value. Example: a stored version equal to the
            // current version name gives false, so no prompt, while any other value gives true.
            return rateAppVersion!!.isEmpty() || rateAppVersion != BuildConfigUtil.getVersionName()
        }

        return false
    }

}
