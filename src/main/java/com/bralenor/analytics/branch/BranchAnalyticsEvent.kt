/*
 * Holds the custom Branch event name logged when an order type is clicked.
 */
package com.bralenor.analytics.branch

internal object BranchAnalyticsEvent {
    const val CLICK_ORDER_TYPE = "CLICK_ORDER_TYPE"
}
