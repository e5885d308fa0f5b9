/*
 * Home page banner for a delivery offer: onAfterViews logs a tap and links part of the legal text
 * to the official rules, and after bind each banner click logs an event and asks for a delivery
 * order.
 */
package com.bralenor.loadingscreen.views

import android.content.Context
import com.bralenor.analytics.AnalyticsShortcuts
import com.bralenor.analytics.Analytics
import com.bralenor.common.BaseLinearLayout
import com.bralenor.utils.makePartLink
import com.bralenor.utils.openOnlyBrowserImplicitIntent
import com.bralenor.views.custom.TextView
import com.vallerel.R

class SurpriseFreesBannerView(context: Context) : BaseLinearLayout(context) {

    override fun getLayoutId(): Int {
        return R.layout.view_surprise_frees_banner
    }

    override fun onAfterViews() {
        AnalyticsShortcuts.trackTap("Home Page", "Surprise free shown")
        // The non-null assertion makes a layout without this legal text view throw here.
        val termsAndConditions = (getViewById(R.id.surprise_frees_banner_tv_legal) as TextView?)!!

        // The full terms string and the link text are passed in; the lambda runs when the link is
        // tapped, logging an event and then opening the rules page.
        termsAndConditions.makePartLink(
                getString(R.string.surprise_frees_terms_conditions),
                getString(R.string.surprise_frees_link_text),
                R.color.dominos_blue_new
        ) {
            val event = Analytics.Builder("Home Page", "Official rules", "Tap")
                    .build()
            Analytics.trackEvent(event)
            val url = "https://bit.ly/3iAIqTp"
            openOnlyBrowserImplicitIntent(termsAndConditions.context, url)
        }
    }

    fun bind(listener: Listener) {
        // Setting the click listener replaces any earlier one, so only the latest bound listener
        // is called.
        setOnClickListener {
            val event = Analytics.Builder("Home Page", "Surprise free clicked", "Tap")
                    .build()
            Analytics.trackEvent(event)
            listener.createDeliveryOrder()
        }
    }

    interface Listener {
        fun createDeliveryOrder()
    }
}
