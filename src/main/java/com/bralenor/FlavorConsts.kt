package com.bralenor

import com.bralenor.ecommerce.market.Market
import com.bralenor.ecommerce.order.models.customer.CustomerAddress
import com.bralenor.helper.PreferenceProvider
import com.vallerel.R
import com.google.android.gms.maps.model.LatLng
import java.util.Locale
import z5.DeunaEnvironment

/**
 * Constants that will differ between each flavor.
 * Please only store constants and static state in this file.
 */

class FlavorConsts {
    companion object {

        val CLIENT_ID_REMEMBERED = "nolo-rm-full"
        val SOURCE_ORG_URI_ANDROID =
            "android.example"
        val MARKET = Market.MEXICO
        val CURRENCY = "MXN"
        val PRIVACY_URL = "https://soporte.example/politicas-de-privacidad"
        /**
         * Locale.ROOT keeps the result the same whatever the device locale.
         */
        val REGION_CODE = "mx".uppercase(Locale.ROOT)


        /**
         * Fallback map position, given as latitude, then longitude.
         */
        val DEFAULT_LATLNG = LatLng(
            19.414792, -99.132287
        )

        /**
         * Read on each use, so a server chosen on the debug screen is the one the next
         * initialisation uses; App.getInstance() must already be available by then.
         */
        val DEFAULT_DOMINOS_SERVER get() = initializeUrl("prefs_power_url", R.string.base_url)

        val DOMINOS_API_SERVER get() = initializeUrl("prefs_api_server_url", R.string.base_api_url)

        /**
         * "mx" is appended directly to the resource value, with no separator added.
         */
        val CONFIG_ROOT_DEBUG = initializeUrl(
            "prefs_config_url",
            R.string.s3_base_url
        ) + "mx"

        /**
         * The URL stored under preferenceKey by the debug screen, else the string resource.
         */
        private fun initializeUrl(preferenceKey: String, preferenceStringId: Int): String {
            val stored = PreferenceProvider.getDebugPreferenceHelper().getStringValue(preferenceKey)
            return if (stored.isNullOrEmpty()) App.getInstance().getString(preferenceStringId) else stored
        }

        val DEUNA_ENVIROMENT = DeunaEnvironment.PRODUCTION

        /**
         * This is a var, so the shared address object can be replaced or changed at runtime.
         */
        var address = CustomerAddress().apply {
            city = "Ann arbor"
            street ="Ann arbor"
            streetName ="Michigan"
            unitNumber ="11"
            neighborhood = "Ann Arbor"
        }
    }
}
