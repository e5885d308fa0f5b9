/*
 * Shows a hotspot card with its name, description and distance, plus a button that starts
 * navigation to it. onAfterViews caches the distance label and wires the button, so it must run
 * before bindView. The hotspot stored by bindView is then read when the button is tapped, so
 * bindView must come before any tap.
 */
package com.bralenor.tracker.views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.storelocator.Hotspot
import com.bralenor.utils.FormatUtil
import com.vallerel.R

import java.util.Locale

class TrackerHotspotInfoView(mContext: Context) : BaseLinearLayout(mContext) {

    private lateinit var hotspot: Hotspot
    private lateinit var tVHotspotDistance: TextView

    // Open the hotspot in Google Maps, or in a browser when the app is not available
    private fun openGoogleMaps() {
        // Locale.US keeps a dot as the decimal separator, so a latitude such as 51.5 is never
        // written as 51,5 in locales that use commas.
        val gmmIntentUri = Uri.parse(
            String.format(
                Locale.US,
                "google.navigation:q=%s,%s",
                hotspot.latitude,
                hotspot.longitude
            )
        )
        var mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        mapIntent.setPackage("com.google.android.apps.maps")

        // A null result means no installed activity in the Maps package handles the navigation
        // URI, so the intent is rebuilt with a web search URL and no package, letting any browser
        // open it.
        if (mapIntent.resolveActivity(context.packageManager) == null) {
            mapIntent = Intent(Intent.ACTION_VIEW)
            mapIntent.data = Uri.parse(
                String.format(
                    Locale.US,
                    "https://www.google.com/maps/search/?api=1&query=%s,%s",
                    hotspot.latitude,
                    hotspot.longitude
                )
            )
        }

        context.startActivity(mapIntent)
    }

    // Binding Views
    fun bindView(hotspot: Hotspot) {
        this.hotspot = hotspot

        // Set Hotspot Description
        findViewById<TextView>(R.id.tracker_hotspot_info_tv_subtitle).text = hotspot.description

        // Set Hotspot Name
        findViewById<TextView>(R.id.tracker_hotspot_info_tv_title).text = hotspot.name.uppercase()

        // Set Hotspot Distance
        val distance = FormatUtil.roundOfDouble(hotspot.distance, 1)
        // Zero or negative results hide the distance label instead of showing a zero distance.
        if (distance > 0.0) {
            tVHotspotDistance.text = getString(R.string.hotspot_name_miles_away, distance.toString())
        } else {
            tVHotspotDistance.visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.view_tracker_hotspot_info
    }

    override fun onAfterViews() {
        // Stored here because bindView reads this lateinit field; reading it before onAfterViews
        // runs would throw UninitializedPropertyAccessException.
        tVHotspotDistance = findViewById<TextView>(R.id.tracker_hotspot_info_tv_miles)

        // Open map on button tap
        findViewById<Button>(R.id.tracker_hotspot_info_button_map).setOnClickListener {
            openGoogleMaps()
        }
    }
}
