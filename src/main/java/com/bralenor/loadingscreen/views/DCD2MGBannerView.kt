/*
 * Home page banner view: onAfterViews logs a tap, and after bind each click logs an event and asks
 * the listener for a carryout order.
 */
package com.bralenor.loadingscreen.views

import android.content.Context
import com.bralenor.analytics.AnalyticsShortcuts
import com.bralenor.analytics.Analytics
import com.bralenor.common.BaseLinearLayout
import com.vallerel.R

class DCD2MGBannerView(context: Context) : BaseLinearLayout(context) {

    override fun getLayoutId(): Int {
        return R.layout.view_dcd_2mg_banner
    }

    override fun onAfterViews() {
        AnalyticsShortcuts.trackTap("Home Page", "DCD2MG")
    }

    fun bind(listener: Listener) {
        // Setting the click listener replaces any earlier one, so only the listener from the
        // latest bind call gets the order request.
        setOnClickListener {
            val event = Analytics.Builder("Home Page")
                    .eventName("DCD2MG clicked")
                    .build()
            Analytics.trackEvent(event)
            listener.createCarryoutOrder()
        }
    }

    interface Listener {
        fun createCarryoutOrder()
    }
}
