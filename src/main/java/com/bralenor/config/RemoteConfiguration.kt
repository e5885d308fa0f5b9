package com.bralenor.config

import android.app.Application
import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.ecommerce.order.models.coupon.StringOrArray

/**
 * An interface for managing remote configuration.
 */
interface RemoteConfiguration {
    /**
     * Initialized the remote configuration.
     *
     * @param app - Application object.
     */
    fun initialize(app: Application): Boolean

    /**
     * Lets callers tell whether initialize has already run before they read configuration values.
     */
    fun isInitialized(): Boolean

    /**
     * Determine if a feature is enabled.
     *
     * @param key - The remote config key to check.
     * @return [Boolean] - True if the feature is enabled, otherwise false.
     */
    fun isFeatureEnabled(key: ConfigKey): Boolean


    /**
     * Determine if a feature is enabled.
     *
     * @param key - The remote config key to check.
     * @param defaultValue - default value of key if flag not found.
     * @return [Boolean] - True if the feature is enabled, otherwise false.
     */
    fun isFeatureEnabled(key: ConfigKey, defaultValue: Boolean): Boolean

    /**
     * Get a String remote configuration value.
     *
     * @param key - The remote config key to check.
     * @return [String?] - String value if found, otherwise null.
     */
    fun getStringValue(key: ConfigKey): String?

    /**
     * Get a Int remote configuration value.
     *
     * @param key - The remote config key to check.
     * @return [Int] - Int value of the key.
     */
    fun getIntValue(key: ConfigKey): Int

    /**
     * Get a object by decoding the json string.
     *
     * @param key - The remote config key to check.
     * @param c   - The class of the object type.
     * @return [Object] - Object if found, otherwise null.
     */
    fun <T> getJsonValue(key: ConfigKey, c: Class<T>): T?

    /**
     * Check to see if control experience is being shown.
     *
     * @param session            - [MobileAppSession] object.
     * @param abTestFlagsEnum    - [ConfigABTestKey] feature flag that is the experience are looking for.
     * @return true if user is on control version, else false.
     */
    fun isControlExperience(
            session: MobileAppSession,
            abTestFlagsEnum: ConfigABTestKey
    ): Boolean

    /**
     * Check if the current user is on one of the given experiences.
     *
     * @param mSession        - Session object.
     * @param abTestFlagsEnum - [ConfigABTestKey] of the test.
     * @param abTestKeys      - ABExperiences to check current user against.
     * @return true if user is on one of the given experiences orElse false.
     */
    fun isUserOnThisTestExperience(
            mSession: MobileAppSession,
            abTestFlagsEnum: ConfigABTestKey,
            vararg abTestKeys: ABExperiences
    ): Boolean

    /**
     * Add Feature and Experience to the event as data to be saved to analytics.
     *
     * @param event [Analytics.Builder] object.
     * @param key   [ConfigABTestKey] string.
     */
    fun addExperienceAsGroupToAnalyticsEvents(
            event: Analytics.Builder,
            session: MobileAppSession,
            key: ConfigABTestKey
    )

    /**
     * Get custom token to track test and experience
     *
     * @param key - custom token's key
     * @return custom token
     */
    fun getToken(session: MobileAppSession, key: ConfigABTestKey): LDVariation?

    /**
     * Updates current user's status if user is logged in or not
     *
     * @param userLoggedIn [Boolean] to tell if user's logged in or not
     */
    fun updateUserLoggedInStatus(userLoggedIn: Boolean)

    /**
     * Updates store id with given postal code
     */
    fun updateStoreId(storeId: String, storePostalCode: String?, storeRegion: String?)

    /**
     * Get LD token value and store it internally
     *
     * @param key LaunchDarkly test_key
     */
    fun fetchTargetLocation(key: ConfigABTestKey, session: MobileAppSession)
    /**
     * List form of the single-key fetchTargetLocation, taking several test keys in one call.
     */
    fun fetchTargetLocation(keyList: List<ConfigABTestKey>, session: MobileAppSession)
    /**
     * Returns extra content for a CMS page under the given variation. The variation may be null,
     * as getToken can return null.
     */
    fun getAdditionalContent(cmsPageId: String, variation: LDVariation?): Array<StringOrArray>
    /**
     * Returns the names of every active A/B test as one String rather than a list.
     */
    fun getAllActiveABTestNames(): String
    /**
     * Returns the targeted offer test names as one String, in the same style as
     * getAllActiveABTestNames.
     */
    fun getAllTargetedOfferTestNames(): String
    /**
     * Takes the arguments of updateStoreId together with the key list of fetchTargetLocation, so
     * both updates happen in one call.
     */
    fun updateStoreAndFetchTargetLocation(
            keyList: List<ConfigABTestKey>,
            session: MobileAppSession,
            storeId: String,
            storePostalCode: String?,
            storeRegion: String?
    )
}
