/*
 * Implements RemoteConfiguration with fixed local answers and no remote fetch. Value lookups
 * return or parse the ConfigKey's own identifier. Feature flags and control experiences come from
 * hard-coded key lists. A/B, targeting and store calls are no-ops or return null, false or empty
 * values. The only state is the initialized flag, which initialize sets and isInitialized reads.
 */
package com.bralenor.config

import android.app.Application
import com.bralenor.analytics.AnalyticsShortcuts
import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.ecommerce.order.models.coupon.StringOrArray

class CanadaRemoteConfiguration : RemoteConfiguration {

    /**
     * Returns an empty string because runningTests stays null in this class.
     */
    override fun getAllActiveABTestNames(): String {
        return runningTests ?: ""
    }

    override fun getAllTargetedOfferTestNames(): String = ""
    private var runningTests: String? = null
    override fun fetchTargetLocation(keyList: List<ConfigABTestKey>, session: MobileAppSession) {
    }
    override fun fetchTargetLocation(key: ConfigABTestKey, session: MobileAppSession) {
        // Delegates through a one-element list to the list overload.
        fetchTargetLocation(listOf(key), session)
    }
    override fun updateStoreId(storeId: String, storePostalCode: String?, storeRegion: String?) {
    }
    override fun updateUserLoggedInStatus(userLoggedIn: Boolean) {
    }
    override fun getStringValue(key: ConfigKey): String? {
        // The key's identifier is returned as the value, for example "feature-ccpa" for
        // FEATURE_CCPA.
        return key.value
    }
    override fun getIntValue(key: ConfigKey): Int {
        // Parses the identifier as a decimal integer. It throws NumberFormatException for
        // non-numeric values such as "native-apps-piece-pie".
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
     * Membership depends only on the key: TEST_QUICK_LINK or TEST_ORDER_SETTINGS_CONSOLIDATION.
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
     * Sets the flag, then tracks a tap under "Splash Screen". The result is true on every call.
     */
    override fun initialize(app: Application): Boolean {
        initialized = true
        AnalyticsShortcuts.trackTap("Splash Screen", "LaunchDarkly Initialization Succeeded")
        return true
    }
    /**
     * Enables exactly eight keys, including both GPS keys.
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
     * Ignores defaultMode and omits the two GPS keys, so GPS_CUSTOM_NOTIFICATION is enabled only
     * through the one-argument overload.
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
     * Returns a new empty array regardless of arguments.
     */
    override fun getAdditionalContent(key: String, token: LDVariation?): Array<StringOrArray> {
        return arrayOf()
    }
    companion object {
        private const val DEFAULT_CONTENT = "Default Value"

        private const val FUTURE_TIMEOUT_IN_SEC = 20
    }
}
