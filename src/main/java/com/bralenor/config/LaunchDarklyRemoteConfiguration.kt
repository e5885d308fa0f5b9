/*
 * Implements RemoteConfiguration on top of the LaunchDarkly Android SDK, serving feature flags,
 * JSON settings and A/B test assignments. initialize must run first: it builds the user from
 * device, app and locale attributes and waits up to 20 seconds for the client, and until a client
 * exists every flag getter returns its fallback. Later calls rebuild the shared ldUser with login
 * or store attributes and identify it again. A/B tests are fetched by adding the requested keys to
 * the user, identifying, then reading each key from the secondary AB test environment. The parsed
 * LDVariation tokens are cached in the session's targetTokenList, every experience check reads
 * from that list, and test names gathered while fetching build up in runningTests and
 * runningTargetedOfferTests as ';'-separated strings.
 */
package com.bralenor.config

import android.annotation.SuppressLint
import android.app.Application
import android.os.Build
import com.bralenor.analytics.AnalyticsShortcuts

import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.crashlytics.CrashlyticsUtil
import com.bralenor.android.sdk.common.AmazonUtil
import com.bralenor.android.sdk.common.LocalizationUtil
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.ecommerce.order.json.deserializer.StringOrArrayDeserializer
import com.bralenor.ecommerce.order.models.coupon.StringOrArray
import com.bralenor.factory.Factory
import com.bralenor.utils.BuildConfigUtil
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.launchdarkly.sdk.ArrayBuilder
import com.launchdarkly.sdk.LDUser
import com.launchdarkly.sdk.LDValue
import com.launchdarkly.sdk.android.LDClient
import com.launchdarkly.sdk.android.LDConfig
import com.launchdarkly.sdk.json.LDGson

import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class LaunchDarklyRemoteConfiguration : RemoteConfiguration {

    companion object {
        // User attribute keys
        private const val MARKET = "market"

        private const val MARKET_US = "CANADA"

        private const val PLATFORM = "platform"
        private const val VERSION = "version"
        private const val OS_VERSION = "osVersion"
        private const val STORE_ID = "storeId"
        private const val STORE_POSTAL_CODE = "storePostalCode"
        private const val STORE_REGION = "storeRegion"
        /**
         * Attribute that receives an array of the requested test key values in fetchToken, so flag
         * rules can target on it.
         */
        private const val AB_TEST = "abTest"
        private const val AB_TEST_EXPERIENCE = "abTestExperience"
        private const val AMAZON = "Amazon"
        private const val ANDRIOD = "Android"

        private const val ANONYMOUS = "anonymous"

        private const val LANGUAGE = "language"

        private const val CLIENT_TIME = "clientTime"

        // Parts of the targeted offer test names
        private const val AAA = "AAA"
        private const val COBB = "COBB"
        private const val EXP = "Exp"
        private const val CONTROL = "Control"
        /**
         * Appended to a key's value to name the placeholder token built when a test flag yields no
         * usable JSON.
         */
        private const val DEFAULT_CONTENT = "Default Value"

        /**
         * Name under which the secondary mobile key is registered in initialize and later looked
         * up with LDClient.getForMobileKey, so both sides must use this same string.
         */
        private const val AB_TEST_KEY_ENV = "abtest"

        // LDVariation default json if no data found for the flag
        private const val DEFAULT_AB_TEST_CONTROL_SET_UP_VALUE = "{}"

        // Timeout for fetching data from LD Servers
        private const val FUTURE_TIMEOUT_IN_SEC = 20

        // Keys for all Target Offer AB Tests
        private val TARGETED_OFFER_KEYS = listOf(
            ConfigABTestKey.TEST_COBB_AAA_CREATIVE,
            ConfigABTestKey.COBB_IN_EXPERIENCE_REMINDER
        )
    }

    // LD Client
    private var client: LDClient? = null

    // LD User
    private var ldUser: LDUser? = null

    // Names of the AB tests fetched in this session
    private var runningTests: String? = null

    // Names of the Target Offer AB tests fetched in this session
    private var runningTargetedOfferTests: String? = null

    // LaunchDarkly mobile keys per environment
    private enum class Environment(internal var key: String) {
        /**
         * Only PROD is read, through getEnvironmentKey; the other entries are not selected by the
         * shown code.
         */
        PROD("YOUR_LD_MOBILE_KEY_PROD"),

        QA1("YOUR_LD_MOBILE_KEY_QA1"),

        QA2("YOUR_LD_MOBILE_KEY_QA2"),

        QA3("YOUR_LD_MOBILE_KEY_QA3"),

        QA4("YOUR_LD_MOBILE_KEY_QA4"),

        DEV("YOUR_LD_MOBILE_KEY_DEV"),

        PRE_PROD("YOUR_LD_MOBILE_KEY_PRE_PROD")

    }

    // LaunchDarkly mobile keys of the AB Test environment
    private enum class ABTestEnvironment(internal var key: String) {
        /**
         * Only PROD is read, through getABTestEnvironmentKey.
         */
        PROD("YOUR_LD_AB_TEST_MOBILE_KEY_PROD"),

        QA1("YOUR_LD_AB_TEST_MOBILE_KEY_QA1"),

        QA2("YOUR_LD_AB_TEST_MOBILE_KEY_QA2"),

        PRE_PROD("YOUR_LD_AB_TEST_MOBILE_KEY_PRE_PROD")
    }

    /**
     * Returns -1 before initialization, so a caller cannot tell that case apart from a flag whose
     * real value is -1.
     */
    override fun getIntValue(key: ConfigKey): Int {
        return if (isInitialized()) {
            client!!.intVariation(key.value)
        } else {
            -1
        }
    }

    override fun getStringValue(key: ConfigKey): String? {
        return if (isInitialized()) client!!.stringVariation(
            key.value
        ) else null
    }

    override fun isFeatureEnabled(key: ConfigKey): Boolean {
        return if (isInitialized()) {
            // A flag missing or of the wrong type falls back to false here.
            client!!.boolVariation(key.value, false)
        } else {
            false
        }
    }

    override fun isFeatureEnabled(key: ConfigKey, defaultValue: Boolean): Boolean {
        return if (isInitialized()) {
            client!!.boolVariation(key.value, defaultValue)
        } else {
            defaultValue
        }
    }

    /**
     * Scans the cached session tokens and returns the first one whose configABTestKey matches, or
     * null if the test was never fetched.
     */
    override fun getToken(session: MobileAppSession, key: ConfigABTestKey): LDVariation? {
        if (session.targetTokenList.isEmpty()) return null
        for (target in session.targetTokenList) {
            if (target.configABTestKey == key) {
                return target
            }
        }
        return null
    }

    override fun getAdditionalContent(key: String, token: LDVariation?): Array<StringOrArray> {
        // A token with no additionalContent map, or a map without this key, yields an empty array
        // rather than null.
        return if (token?.additionalContent == null) {
            emptyArray()
        } else {
            (token.additionalContent[key] ?: emptyArray<StringOrArray>()) as Array<StringOrArray>
        }
    }

    /**
     * Yields null when the client is missing, the flag is absent, or its value is JSON null or
     * "{}"; otherwise Gson maps the flag's JSON text onto c.
     */
    override fun <T> getJsonValue(key: ConfigKey, c: Class<T>): T? {
        var result: T? = null

        if (isInitialized()) {
            // Checking allFlags first means an unknown key returns null instead of reaching the
            // variation call.
            if (client!!.allFlags().containsKey(key.value)) {
                val value = client!!.jsonValueVariation(key.value, LDValue.ofNull())
                if (isValidLDJson(value)) {
                    val gson = Gson()
                    result = gson.fromJson(value!!.toJsonString(), c)
                }
            }
        }
        return result
    }

    override fun fetchTargetLocation(key: ConfigABTestKey, session: MobileAppSession) {
        fetchTargetLocation(mutableListOf(key), session)
    }

    /**
     * In a Spanish locale no tests are fetched, so no tokens are added and every experience check
     * for those keys behaves as control or false.
     */
    override fun fetchTargetLocation(keyList: List<ConfigABTestKey>, session: MobileAppSession) {
        if (LocalizationUtil.isSpanishLocale()) return

        // isCoinFlipNeededForTheGivenTests removes keys from the list it gets, so it works on a
        // copy to leave the caller's list unchanged.
        val testKeyList = keyList.toMutableList()
        if (isCoinFlipNeededForTheGivenTests(testKeyList, session)) {
            fetchToken(session, testKeyList)
        }
    }

    override fun getAllTargetedOfferTestNames(): String {
        return runningTargetedOfferTests ?: ""
    }

    override fun getAllActiveABTestNames(): String {
        return runningTests ?: ""
    }

    override fun initialize(app: Application): Boolean {
        var isLDInitialized: Boolean

        val secondaryKeys = HashMap<String, String>()
        // Registers the AB test environment as a second LaunchDarkly environment under the same
        // user, read later in fetchToken.
        secondaryKeys[AB_TEST_KEY_ENV] = getABTestEnvironmentKey()

        val ldConfig = LDConfig.Builder()
        ldConfig.mobileKey(getEnvironmentKey())
        ldConfig.secondaryMobileKeys(secondaryKeys)
        val config = ldConfig.build()

        val androidId = Factory.getAppManager().androidId

        // The device's Android ID is the user key, so assignments stay stable for one device
        // across sessions.
        val user = LDUser.Builder(androidId)
                .custom(PLATFORM, if (AmazonUtil.isAmazonDevice()) AMAZON else ANDRIOD)
                .custom(VERSION, BuildConfigUtil.getVersionName())
                .custom(OS_VERSION, Build.VERSION.SDK_INT)
                .custom(MARKET, MARKET_US)
                .custom(LANGUAGE, LocalizationUtil.getPhoneLang())
                .custom(CLIENT_TIME, LDValue.of(System.currentTimeMillis()))
                .build()

        ldUser = user

        try {
            // Blocks the calling thread for up to 20 seconds; any failure, including a timeout, is
            // reported to analytics and leaves client unassigned, so isInitialized stays false.
            client = LDClient.init(app, config, user).get(FUTURE_TIMEOUT_IN_SEC.toLong(), TimeUnit.SECONDS)
        } catch (e: Exception) {
            val analytics = Analytics.Builder("Splash Screen").eventName("LaunchDarkly Initialization Failed $e").build()
            Analytics.trackEvent(analytics)
            isLDInitialized = false
            return isLDInitialized
        }

        // The init future may complete with a null client, which is tracked separately from the
        // exception path.
        if (client == null) {
            AnalyticsShortcuts.trackTap("Splash Screen", "LaunchDarkly Initialization Failed")
            isLDInitialized = false
        } else {
            AnalyticsShortcuts.trackTap("Splash Screen", "LaunchDarkly Initialization Succeeded")
            isLDInitialized = true
        }

        return isLDInitialized
    }

    @SuppressLint("WrongConstant")
    override fun addExperienceAsGroupToAnalyticsEvents(builder: Analytics.Builder, session: MobileAppSession, testKey: ConfigABTestKey) {
        // Tokens with no experience code, including placeholders from fetchToken, add no group to
        // the event.
        val user = getToken(session, testKey)
        if (!isTokenValid(user)) return

        builder.group(user!!.experienceName)
    }

    override fun isControlExperience(session: MobileAppSession, key: ConfigABTestKey): Boolean {
        val user = getToken(session, key)
        // A missing or placeholder token counts as control; otherwise the code is compared
        // case-insensitively with ABExperiences.A, so "a" and "A" both count as control.
        return if (!isTokenValid(user)) true else ABExperiences.A.value.equals(user!!.experienceCode, ignoreCase = true)
    }

    /**
     * Returns true if the cached experience code matches any of the given experiences, ignoring
     * case; with no experiences passed, or no valid token, it returns false.
     */
    override fun isUserOnThisTestExperience(session: MobileAppSession, key: ConfigABTestKey, vararg abExperiences: ABExperiences): Boolean {
        val user = getToken(session, key)

        if (!isTokenValid(user)) {
            return false
        }

        for (variation in abExperiences) {
            if (variation.value.equals(user!!.experienceCode, ignoreCase = true)) return true
        }
        return false
    }

    override fun isInitialized(): Boolean {
        return client != null
    }

    override fun updateUserLoggedInStatus(userLoggedIn: Boolean) {
        // Copies the current user so the device, store and test attributes carry over, then sets
        // anonymous to the opposite of the login state.
        val builder = LDUser.Builder(ldUser)
                .custom(ANONYMOUS, LDValue.of(!userLoggedIn))
                .custom(CLIENT_TIME, LDValue.of(System.currentTimeMillis()))

        ldUser = builder.build()
        try {
            // Only a timeout is caught; the refreshed clientTime attribute changes on every
            // identify.
            client?.identify(ldUser)?.get(FUTURE_TIMEOUT_IN_SEC.toLong(), TimeUnit.SECONDS)
        } catch (e: TimeoutException) {
            CrashlyticsUtil.logException(e)
        }
    }

    override fun updateStoreId(storeId: String,
                               storePostalCode: String?,
                               storeRegion: String?) {

        // The rebuilt user is stored before identifying, so it is kept even if the identify times
        // out.
        ldUser = updateLDUsersWithStoreInfo(storeId, storePostalCode, storeRegion)
        try {
            client?.identify(ldUser)?.get(FUTURE_TIMEOUT_IN_SEC.toLong(), TimeUnit.SECONDS)
        } catch (e: TimeoutException) {
            CrashlyticsUtil.logException(e)
        }
    }

    override fun updateStoreAndFetchTargetLocation(keyList: List<ConfigABTestKey>,
                                                   session: MobileAppSession,
                                                   storeId: String,
                                                   storePostalCode: String?,
                                                   storeRegion: String?) {
        // In a Spanish locale fetchTargetLocation would return at once, so the store change is
        // sent through updateStoreId instead.
        if (LocalizationUtil.isSpanishLocale()) {
            updateStoreId(storeId, storePostalCode, storeRegion)
        } else {
            // Here the user is only updated locally; fetchToken's identify sends it, but if every
            // key already has a token no identify runs and the store attributes go out with the
            // next identify.
            ldUser = updateLDUsersWithStoreInfo(storeId, storePostalCode, storeRegion)
            fetchTargetLocation(keyList, session)
        }
    }

    // PRIVATE METHODS

    private fun updateLDUsersWithStoreInfo(storeId: String,
                                           storePostalCode: String?,
                                           storeRegion: String?): LDUser {
        val builder = LDUser.Builder(ldUser)
                .custom(STORE_ID, storeId)

        // Null postal code or region leaves any earlier value copied from ldUser in place instead
        // of clearing it.
        if (storePostalCode != null) {
            builder.custom(STORE_POSTAL_CODE, storePostalCode)
        }

        if (storeRegion != null) {
            builder.custom(STORE_REGION, storeRegion)
        }

        builder.custom(CLIENT_TIME, LDValue.of(System.currentTimeMillis()))

        return builder.build()
    }

    private fun getEnvironmentKey(): String {
        return Environment.PROD.key
    }

    private fun getABTestEnvironmentKey(): String {
        return ABTestEnvironment.PROD.key
    }

    // No test experience is forced in this build
    private fun getDebugTestExperienceIfAny(): String? {
        return null
    }

    /**
     * Removes from testKeyList every key that already has a token in the session and reports
     * whether any key is left; for example, requesting [X, Y] with a cached token for X leaves [Y]
     * and returns true, and with an empty token list it returns true without pruning.
     */
    private fun isCoinFlipNeededForTheGivenTests(testKeyList: MutableList<ConfigABTestKey>, session: MobileAppSession): Boolean {
        val targetTokenList = session.targetTokenList

        if (targetTokenList.isEmpty()) {
            return true
        }

        val finishedTestList = ArrayList<ConfigABTestKey>()

        for (key in testKeyList) {
            for (token in targetTokenList) {
                if (key == token.configABTestKey) {
                    finishedTestList.add(key)
                    break
                }
            }
        }

        if (finishedTestList.isNotEmpty()) {
            testKeyList.removeAll(finishedTestList)
        }

        return testKeyList.isNotEmpty()
    }

    /**
     * Treats null, JSON null and the empty object "{}" as no data, so a flag served as "{}" falls
     * back to the default path.
     */
    private fun isValidLDJson(value: LDValue?): Boolean {
        return (value != null
                && value != LDValue.ofNull()
                && value.toJsonString() != DEFAULT_AB_TEST_CONTROL_SET_UP_VALUE)
    }

    /**
     * Sets the abTest attribute, identifies on the primary client, then reads each test from the
     * AB test environment and caches one token per key in the session, whether or not data was
     * found.
     */
    private fun fetchToken(session: MobileAppSession, keyList: List<ConfigABTestKey>) {
        // Copy the current user and add the requested AB tests as attributes
        val user = LDUser.Builder(ldUser)

        val jsonArr = ArrayBuilder()
        for (item in keyList) {
            jsonArr.add(LDValue.of(item.value))
        }

        user.custom(AB_TEST, jsonArr.build())
        val debugTestExperienceIfAny = getDebugTestExperienceIfAny()
        if (!debugTestExperienceIfAny.isNullOrBlank()) {
            user.custom(AB_TEST_EXPERIENCE, debugTestExperienceIfAny)
        }

        user.custom(CLIENT_TIME, LDValue.of(System.currentTimeMillis()))

        ldUser = user.build()
        try {
            (client ?: return).identify(ldUser).get(FUTURE_TIMEOUT_IN_SEC.toLong(), TimeUnit.SECONDS)
        } catch (e: TimeoutException) {
            CrashlyticsUtil.logException(e)
            return
        }

        var targetLocation: LDVariation
        for (key in keyList) {
            // Reads from the secondary environment registered under AB_TEST_KEY_ENV, not from the
            // primary client.
            val ldValue = LDClient.getForMobileKey(AB_TEST_KEY_ENV).jsonValueVariation(key.value, LDValue.ofNull())
            if (isValidLDJson(ldValue)) {
                // The adapters let Gson read LaunchDarkly value types and fields that hold either
                // a string or an array inside LDVariation.
                val gson = GsonBuilder().registerTypeAdapterFactory(LDGson.typeAdapters())
                        .registerTypeAdapter(Array<StringOrArray>::class.java, StringOrArrayDeserializer())
                        .create()

                targetLocation = gson.fromJson(ldValue!!.toJsonString(), LDVariation::class.java)

                // Only a parsed variation adds names; placeholder tokens add nothing to
                // runningTests or the targeted offer names.
                addTargetedOfferTestNames(key, targetLocation.experienceCode)
                val tests = runningTests

                runningTests = if (tests.isNullOrBlank()) {
                    targetLocation.experienceName
                } else {
                    tests + ";" + targetLocation.experienceName
                }
            } else {
                // A placeholder has a name such as "<key value> Default Value" but no experience
                // code, so isTokenValid rejects it and the user is treated as control.
                targetLocation = LDVariation()
                targetLocation.experienceName = "${key.value} $DEFAULT_CONTENT"
            }

            // Caching every key, placeholders included, makes isCoinFlipNeededForTheGivenTests
            // skip these keys on later fetches in the same session.
            targetLocation.configABTestKey = key
            session.targetTokenList.add(targetLocation)
        }

    }

    private fun addTargetedOfferTestNames(key: ConfigABTestKey, experienceCode: String?) {
        // Of the targeted offer keys, only TEST_COBB_AAA_CREATIVE adds a name;
        // COBB_IN_EXPERIENCE_REMINDER passes this check but then adds nothing.
        if (!TARGETED_OFFER_KEYS.contains(key)) {
            return
        }

        if (key == ConfigABTestKey.TEST_COBB_AAA_CREATIVE) {
            val orderData = Factory.getAppManager().session.orderData
            // The prefix follows the current order's service method, so a carry-out order gives
            // COBB and any other gives AAA.
            val target = if (OrderUtil.isCarryOutOrder(orderData.serviceMethod)) COBB else AAA
            // Experience "A" is the control group
            val template = if ("A".equals(experienceCode, ignoreCase = true)) CONTROL else "$EXP $experienceCode"
            // For example, a carry-out order in experience "B" gives "COBB Claim Creative Exp B",
            // while another order in experience "a" gives "AAA Claim Creative Control".
            val testName = "$target Claim Creative $template"
            val tests = runningTargetedOfferTests

            runningTargetedOfferTests = if (tests.isNullOrBlank()) {
                testName
            } else {
                "$tests;$testName"
            }

        }
    }

    private fun isTokenValid(token: LDVariation?): Boolean {
        // A token counts only if it exists and has a non-blank experience code.
        return token != null && !token.experienceCode.isNullOrBlank()
    }
}
