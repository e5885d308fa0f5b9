package com.bralenor.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends a single named event, or an error under the event "app_error", straight to Firebase,
 * outside the AnalyticsManager bus.
 */
object FirebaseLogger {

    @JvmStatic
    fun logEvent(context: Context, eventName: String) {
        FirebaseAnalytics.getInstance(context).logEvent(eventName, null)
    }

    @JvmStatic
    fun logError(context: Context, error: String) {
        val params = Bundle()
        params.putString("error", error)
        FirebaseAnalytics.getInstance(context).logEvent("app_error", params)
    }
}
