/*
 * Runs the launcher's startup loading as tasks that each return a Status: null means success, and
 * a non-null Status carries a numeric code plus an optional extra. loadPrimaryLoadTasks first
 * classifies the incoming deep link. It then runs configuration, Firebase remote config, remote
 * configuration targeting and advertising-id tasks concurrently, and stops on the first non-null
 * result. Only after that does it log in the remembered customer. loadWearLoadTasks runs a smaller
 * task set on the IO dispatcher and turns each outcome into a listener call.
 */
package com.bralenor.launcher

import android.content.Context
import android.net.Uri
import com.bralenor.App
import com.bralenor.MobileAppSession
import com.bralenor.SDKSetup
import com.bralenor.analytics.AnalyticsUtil
import com.bralenor.android.sdk.common.ConfigProvider
import com.bralenor.config.ConfigABTestKey
import com.bralenor.deeplink.DeepLinkManager
import com.bralenor.deeplink.DeepLinkUtil
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.factory.Factory
import com.bralenor.handlers.SessionTimeOutHandler
import com.bralenor.helper.ConfigurationHelper
import com.bralenor.loader.ProfileLoader
import com.bralenor.utils.ImageManagerCDN
import com.bralenor.utils.OAuthUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import unnamed.FirebaseRemoteConfigHelper

/**
 * The checks run in order: no configuration gives status 1, ordering disabled gives 3, and an
 * upgrade requirement gives 4. A configuration with ordering off therefore reports 3 even when an
 * upgrade is also required.
 */
private fun configurationLoadTask(
    mobileAppSession: MobileAppSession,
    applicationContext: Context
): Status? {
    // Loading comes before the read below, and a null read there ends the task with status 1.
    ConfigurationHelper(mobileAppSession).loadApplicationConfiguration()

    val session = mobileAppSession.getApplicationConfiguration()
        ?: return Status(1, null) //bail out

    if (!session.isOrderingEnabled) {
        return Status(3, null)
    }

    if (session.isUpgradeRequired) {
        return Status(4, null)
    }

    val mainUrl = ConfigProvider.getMainUrl()
    // Each feature value is concatenated straight onto the main URL with no separator added, so a
    // "tips" value of "x" loads from the main URL followed directly by "x".
    session.features["tips"]?.let {
        ConfigurationHelper(mobileAppSession).loadTipsInfoList(mainUrl + it)
    }

    session.features["crossSell"]?.let {
        ConfigurationHelper(mobileAppSession).loadCrossSell(mainUrl + it)
    }

    session.features["noHalfAndHalf"]?.let {
        ConfigurationHelper(mobileAppSession).loadNoHalfAndHalf(mainUrl + it)
    }

    session.features["payments"]?.let {
        ConfigurationHelper(mobileAppSession).loadPayments(mainUrl + it)
    }

    session.features["upSell"]?.let {
        ConfigurationHelper(mobileAppSession).loadUpSell(mainUrl + it)
    }

    // SDK setup and the flag copies only happen after all three early returns are passed.
    SDKSetup.initialize()
    DominosSDK.getConfiguration().setCalculateNutritionEnabled(session.isNutritionServiceEnabled)
    DominosSDK.getConfiguration().isLoyaltyEnabled = session.isLoyaltyEnabled
    DominosSDK.getConfiguration().isLoyaltyAvailable = session.isLoyaltyAvailable

    SessionTimeOutHandler.getInstance().inactiveTimeLimit = session.inactiveTimeLimit

    ImageManagerCDN.handleCacheVersion(applicationContext)

    return null //success
}

/**
 * Returns Status(0, order) when login finds a tracked order, and null in every other case,
 * including when no refresh token is stored.
 */
private fun customerLoadTask(
    mobileAppSession: MobileAppSession,
    isPossibleToHandleBySplash: Boolean,
    context: Context
): Status? {

        var autoTracking = false
        // Auto-tracking is requested only when the splash may handle the launch and no deep link
        // action is pending.
        if(isPossibleToHandleBySplash){
            autoTracking = mobileAppSession.getApplicationConfiguration().isAutoTrackingEnabled &&
                        !DeepLinkManager.getInstance().containsPendingAction()
        }
        val refreshTokenValue =  OAuthUtil.getRefreshOAuthToken()
        refreshTokenValue?.run {
            val requestBody = OAuthUtil.createOAuthTokenRequest(this)
            val customerProfileLoader = ProfileLoader(mobileAppSession)
            customerProfileLoader.loginRememberedCustomer(
                requestBody, autoTracking, "Splash Screen", context)
            val authorizedCustomer = customerProfileLoader.authorizedCustomer
            // The stored token is cleared only when login failed and the loader reports the token
            // expired, so other login failures keep it for the next launch.
            if (authorizedCustomer == null && customerProfileLoader.isRefreshTokenExpired) {
                OAuthUtil.setRefreshOAuthToken(null)
            }
            // The recent order that auto-tracking found goes on to the launch screen as the extra.
            customerProfileLoader.trackerOrderStatus?.let { return Status(0, it) }

        }
        return null
}

/**
 * A null or empty URI returns null. Deep links return 20 before the manager is set up, and app
 * links return 21 with the URI as the extra.
 */
private fun deeplinkLoadTask(deeplinkUri: Uri?): Status? {
    deeplinkUri?.run {
        if (this.toString().isNotEmpty()) {
            if (DeepLinkUtil.isDeeplink(this)) {
                return Status(20, null)
            }

            if (DeepLinkUtil.isAppLink(this)) {
                return Status(21, this)
            }

            val instance = DeepLinkManager.getInstance()
            // Setup has to come before the containsPendingAction check below, which reads the
            // state it sets.
            instance.setup(this)

            AnalyticsUtil.postDeepLinkSource(this)

            if (DeepLinkUtil.externalSupportedUri(this) && !instance.containsPendingAction()) {
                // External URI that no pending deep link action handles
                return Status(2, null)
            }
        }
    }
    return null
}

/**
 * A failed fetch becomes Status(0). The primary loader treats any non-null status as fatal, so
 * that failure stops the launch with code 0.
 */
suspend fun fbRemoteConfigLoadTask(
    mobileAppSession: MobileAppSession
): Status? {
    val remoteConfig = FirebaseRemoteConfigHelper(mobileAppSession).fetchAndActivate()
    return if (!remoteConfig) {
         Status(0, null)
    } else {
        null
    }
}

/**
 * Returns 1 if initialization fails. Otherwise it fetches the two target-location keys, and
 * updates the store first only when storeId is non-blank. The callers here pass no storeId.
 */
fun launchDarklyLoadTask(context: Context,
                         session: MobileAppSession,
                         storeId: String? = null): Status? {
    val isLDInitialized =
        Factory.getRemoteConfiguration().initialize(context.applicationContext as App)

    if (!isLDInitialized) {
        return Status(1, null)
    }

    val targetLocationKeys = arrayListOf(
        ConfigABTestKey.TEST_LOYALTY_ACTIVATION_BANNER,
        ConfigABTestKey.TEST_LOYALTY_APP_ONBOARDING
    )
    if (storeId != null && !storeId.isBlank()) {
        Factory.getRemoteConfiguration().updateStoreAndFetchTargetLocation(targetLocationKeys,
            session, storeId, null, null)
    } else {
        Factory.getRemoteConfiguration().fetchTargetLocation(targetLocationKeys, session)
    }
    return null
}

/**
 * The value read is discarded and the task always returns null, so it can never stop the load.
 */
private fun loadGetAdvertisingIdData(): Status? {
    Factory.getAppManager().advertisingIdData
    return null
}

fun loadPrimaryLoadTasks(
    context: Context,
    session: MobileAppSession,
    deeplinkUri: Uri?,
    bgCoroutineScope: CoroutineScope,
    callback: PrimaryLoadTaskCallback
): Job {
    return bgCoroutineScope.launch {
        var deeplinkStatus = false
        val deeplinkStatusCode = deeplinkLoadTask(deeplinkUri)

        if (deeplinkStatusCode != null) {
            // A status of 10 or 20 marks the deep link as handled, which passes false to
            // customerLoadTask and so turns auto-tracking off.
            if (deeplinkStatusCode.status == 10 ||
                deeplinkStatusCode.status == 20) {

                deeplinkStatus = true
            } else if (deeplinkStatusCode.status == 21) {
                // app links go on with the normal load
            } else if (deeplinkStatusCode.status == 2) {
                // The non-null assertion holds because status 2 comes only from a non-null URI.
                callback.deeplinkFailure(deeplinkUri!!)
                return@launch
            }
        }

        // The async tasks run concurrently as children of the launched coroutine, and awaitAll
        // suspends until every one of them completes.
        val taskList = listOf(
                async { configurationLoadTask(session, context) },
                async { fbRemoteConfigLoadTask(session) },
                async { launchDarklyLoadTask(context, session) },
                async { loadGetAdvertisingIdData() }
        )
        taskList.awaitAll()

        // Results are checked in list order, so if the configuration and Firebase tasks both fail,
        // the configuration code is the one reported.
        taskList.forEach {
            val task: Status? = it.getCompleted()
            task?.let {
                callback.fatalConfigStatus(task.status)
                return@launch
            }
        }

        // Customer login runs only after the configuration task succeeded, since it reads the
        // application configuration.
        val customerTaskStatus =  customerLoadTask(session, !deeplinkStatus, context)
        val orderStatus = customerTaskStatus?.extra as TrackerOrderStatus?
        callback.success(orderStatus)
    }
}

fun loadWearLoadTasks(
    session: MobileAppSession,
    context: Context,
    listener: WearLoaderListener
): Job {
    // Running on GlobalScope means this work is tied to no caller scope; only the returned Job can
    // cancel it.
    return GlobalScope.launch(Dispatchers.IO) {
        val taskList = listOf(
            async { configurationLoadTask(session, context) },
            async { launchDarklyLoadTask(context, session) },
            async { loadGetAdvertisingIdData() }
        )
        taskList.awaitAll()

        taskList.forEach {
            val task: Status? = it.getCompleted()
            task?.let {
                 // Code 3 and code 4 get dedicated callbacks, and every other code, such as 1 from
                 // the configuration or remote configuration task, reports a login failure.
                 when (task.status) {
                    3 -> listener.onOrderUnavailable()
                    4 -> listener.onForceUpgrade()
                    else-> listener.onLoginFailure()
                }
                return@launch
            }
        }
        val refreshTokenValue =  OAuthUtil.getRefreshOAuthToken()
        refreshTokenValue?.run {
            val requestBody = OAuthUtil.createOAuthTokenRequest(this)
            val customerProfileLoader = ProfileLoader(session)
            // Auto-tracking is always off on this path, and an expired token is not cleared here,
            // unlike in customerLoadTask.
            customerProfileLoader.loginRememberedCustomer(
                requestBody, false, "Splash Screen", context)
            val authorizedCustomer = customerProfileLoader.authorizedCustomer
            authorizedCustomer?.run{listener.onLoginSuccess(authorizedCustomer)
            return@launch
            }

        }
        // Reached when no refresh token is stored or login returned no authorized customer.
        listener.onLoginFailure()
    }
}
