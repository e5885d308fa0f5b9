/*
 * Sends one analytics event with the given page and event names and a fixed opt-out label.
 */
package com.bralenor.ccpa.view.fragments

import com.bralenor.analytics.Analytics

fun trackCCPAAnalyticsEvent(pageName: String?, eventName: String?) {
    Analytics.trackEvent(
        Analytics.Builder()
            .pageName(pageName)
            .eventName(eventName)
            .eventLabel("CCPA Opt-Out")
            .build()
    )
}
