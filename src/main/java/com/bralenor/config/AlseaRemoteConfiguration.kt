/*
 * Implements RemoteConfiguration without contacting any remote service. String and int lookups
 * read each ConfigKey's own value. Feature and control checks compare the key against fixed lists.
 * Targeting, store and login updates do nothing, and token, JSON and A/B membership lookups return
 * null, false or empty results. initialize only sets the flag that isInitialized reports and
 * records an analytics tap, so nothing else depends on calling it first.
 */
package com.bralenor.config

import android.app.Application
import com.bralenor.analytics.AnalyticsShortcuts
import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.ecommerce.order.models.coupon.StringOrArray

class AlseaRemoteConfiguration : RemoteConfiguration {

    /**
     * runningTests is declared null and never assigned here, so this returns an empty string.
     */
    override fun getAllActiveABTestNames(): String {
        return runningTests ?: ""
    }

    override fun getAllTargetedOfferTestNames(): String = ""

    private var runningTests: String? = null

    override fun fetchTargetLocation(keyList: List<ConfigABTestKey>, session: MobileAppSession) {
    }

    override fun fetchTargetLocation(key: ConfigABTestKey, session: MobileAppSession) {
        // Wraps the single key in a list so both overloads share one path.
        fetchTargetLocation(listOf(key), session)
    }

    override fun updateStoreId(storeId: String, storePostalCode: String?, storeRegion: String?) {
    }

    override fun updateUserLoggedInStatus(userLoggedIn: Boolean) {
    }

    override fun getStringValue(key: ConfigKey): String? {
        // Returns the key's identifier itself, so FEATURE_AAA yields "feature-aaa".
        return key.value
    }

    override fun getIntValue(key: ConfigKey): Int {
        // Integer.valueOf throws NumberFormatException unless the value is a decimal integer.
        // Every value listed in ConfigKey contains letters, so any of them would throw.
        return Integer.valueOf(key.value)
    }

    override fun getToken(
        session: MobileAppSession,
        key: ConfigABTestKey
    ): LDVariation? {
        return null
    }

    override fun updateStoreAndFetchTargetLocation(
        keyList: List<ConfigABTestKey>,
        session: MobileAppSession,
        storeId: String,
        storePostalCode: String?,
        storeRegion: String?
    ) {
    }

    override fun <T> getJsonValue(key: ConfigKey, c: Class<T>): T? {
        return null
    }


    /**
     * The session is ignored; only TEST_QUICK_LINK and TEST_ORDER_SETTINGS_CONSOLIDATION count as
     * control experiences.
     */
    override fun isControlExperience(session: MobileAppSession, key: ConfigABTestKey): Boolean {
        return (
            key == ConfigABTestKey.TEST_QUICK_LINK ||
                key == ConfigABTestKey.TEST_ORDER_SETTINGS_CONSOLIDATION
            )
    }

    override fun isUserOnThisTestExperience(
        session: MobileAppSession,
        key: ConfigABTestKey,
        vararg abExperiences: ABExperiences
    ): Boolean {
        return false
    }

    override fun isInitialized(): Boolean {
        return initialized
    }

    private var initialized = false

    /**
     * Always reports success and logs a splash-screen tap, whatever the app passed in.
     */
    override fun initialize(app: Application): Boolean {
        initialized = true
        AnalyticsShortcuts.trackTap("Splash Screen", "LaunchDarkly Initialization Succeeded")
        return true
    }

    /**
     * Eight keys are on and every other key is off.
     */
    override fun isFeatureEnabled(key: ConfigKey): Boolean {
        return (
            key == ConfigKey.CONTACTLESS_CARRYOUT ||
                key == ConfigKey.CONTACTLESS_DELIVERY ||
                key == ConfigKey.DRIVE_UP_CARRYOUT_ENABLED ||
                key == ConfigKey.FEATURE_CUSTOMER_SUPPORT_MENU_LINK ||
                key == ConfigKey.FUTURE_ORDER ||
                key == ConfigKey.DCD_TIP_ENABLED ||
                key == ConfigKey.GPS_MAP_OVERLAY ||
                key == ConfigKey.GPS_CUSTOM_NOTIFICATION
            )
    }

    /**
     * defaultMode is ignored. This list lacks GPS_MAP_OVERLAY and GPS_CUSTOM_NOTIFICATION, so
     * GPS_MAP_OVERLAY is true through the one-argument overload and false through this one.
     */
    override fun isFeatureEnabled(key: ConfigKey, defaultMode: Boolean): Boolean {
        return (
            key == ConfigKey.CONTACTLESS_CARRYOUT ||
                key == ConfigKey.CONTACTLESS_DELIVERY ||
                key == ConfigKey.DRIVE_UP_CARRYOUT_ENABLED ||
                key == ConfigKey.FEATURE_CUSTOMER_SUPPORT_MENU_LINK ||
                key == ConfigKey.FUTURE_ORDER ||
                key == ConfigKey.DCD_TIP_ENABLED
            )
    }

    override fun addExperienceAsGroupToAnalyticsEvents(
        builder: Analytics.Builder,
        session: MobileAppSession,
        testKey: ConfigABTestKey
    ) {
    }

    /**
     * Yields an empty array for any key or token.
     */
    override fun getAdditionalContent(key: String, token: LDVariation?): Array<StringOrArray> {
        return arrayOf()
    }

    companion object {
        private const val DEFAULT_CONTENT = "Default Value"

        private const val FUTURE_TIMEOUT_IN_SEC = 20
    }
}
