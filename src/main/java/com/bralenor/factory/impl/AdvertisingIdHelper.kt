/*
 * Looks up the advertising ID and limit-ad-tracking flag through AdvertisingIdClient. It caches
 * the first successful result and stops trying after three lookups that returned nothing.
 */
package com.bralenor.factory.impl

import com.bralenor.App
import com.bralenor.android.sdk.common.AmazonUtil
import com.google.android.gms.ads.identifier.AdvertisingIdClient

class AdvertisingIdHelper {
    private var numberOfTrial = 0
    private var advertisingData: Pair<String?, Boolean>? = null

    /**
     * Any exception from the lookup is swallowed and becomes null, so callers cannot tell a
     * failure from a missing ID.
     */
    private fun getAdvertisingIdInfo(app: App): Pair<String?, Boolean>? {
        var adInfo: AdvertisingIdClient.Info? = null
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(app.applicationContext)
        } catch (e: Exception) {
        }
        return if (adInfo != null)
            Pair(first = adInfo.id, second = adInfo.isLimitAdTrackingEnabled)
        else null
    }

    /**
     * Synchronized so concurrent callers cannot both count a trial or both run the lookup. A
     * cached success is returned before the trial cap is checked. For example, three null lookups
     * raise numberOfTrial to 3, and every later call returns null without trying.
     */
    @Synchronized
    fun loadAdvertisingId(app: App): Pair<String?, Boolean>? {
        if (AmazonUtil.isAmazonDevice()) return null
        advertisingData?.let { return it }

        // give up after three failed lookups
        if (numberOfTrial >= 3)
            return null

        numberOfTrial++
        getAdvertisingIdInfo(app)?.let {
            advertisingData = it
            return it
        }
        return null
    }
}
