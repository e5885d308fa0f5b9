package com.bralenor

import android.app.Activity
import android.app.Application
import android.content.Context
import com.bralenor.analytics.branch.BranchAnalyticsProcessor
import com.bralenor.analytics.firebase.FirebaseAnalyticsProcessor
import com.bralenor.analytics.segment.SegmentAnalyticsProcessor
import com.bralenor.bandjumper.api.datasource.RetrofitPromoPresentationDataSource
import com.bralenor.ccpa.model.datasource.api.RetrofitCustomerPrivacyDataSource
import com.bralenor.cctoken.RetrofitPaymentGateWayDataSource
import com.bralenor.config.AlseaRemoteConfiguration
import com.bralenor.factory.DataSourceFactory
import com.bralenor.factory.Factory
import com.bralenor.factory.impl.AppManagerImpl
import com.bralenor.helper.DebugPreferenceHelper
import com.bralenor.helper.PreferenceProvider
import com.bralenor.helper.SharedPreferencesHelper
import com.bralenor.loyalty.datasource.RetrofitPostOrderLoyaltyDataSource
import com.bralenor.news.network.RetrofitCDNMobileDataSource
import com.bralenor.storecheckin.RetrofitStoreCheckInDataSource
import com.bralenor.storecheckin.dps.RetrofitDeliveryPresentationServiceDataSource
import com.bralenor.storecheckin.piepass.RetrofitPiePassPresentationDataSource
import com.bralenor.targetoffers.RetrofitTargetOffersDataSource
import com.bralenor.targetoffers.TargetOffersManagerImpl
import com.bralenor.tracker.duc.presentation.DucCheckInRepository
import com.bralenor.tracker.piepass.presentation.PiePassCheckInRepository
import com.bralenor.notification.buildSalesForceNotification
import com.bralenor.notification.createUrlPendingIntent
import com.facebook.FacebookSdk
import com.salesforce.marketingcloud.MarketingCloudConfig
import com.salesforce.marketingcloud.MarketingCloudSdk
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions
import com.bralenor.utils.alsea.map.network.RetrofitPlacesDataSource
import okhttp3.OkHttpClient

/**
 * The Application: holds the one MobileAppSession of the process, sets up the preference helpers,
 * fills the Factory (app manager, remote configuration, check-in repositories, target offers) and
 * follows the activities' lifecycle through AppLifecycleHandler.
 */
open class App : Application() {
    private var session: MobileAppSession? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
        initialize()
        // The ordering SDK (its data sources, the signed-in customer's store and the configuration
        // root) is set up before the first screen reads the customer or loads the configuration.
        SDKSetup.initialize()
        registerDataSources(FlavorConsts.DEFAULT_DOMINOS_SERVER, Factory.appManager.retrofitHttpClient)
        // The analytics processors take the events that Analytics publishes. The Facebook SDK
        // that one of them logs to is started here too, where no start-up provider has run.
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(this)
        FirebaseAnalyticsProcessor(this).setup(this)
        BranchAnalyticsProcessor().setup(this)
        SegmentAnalyticsProcessor.getInstance().setup(this)
        // Marketing Cloud push: the app's helpers build each notification and open its url.
        MarketingCloudSdk.init(this, MarketingCloudConfig.builder()
            .setNotificationCustomizationOptions(NotificationCustomizationOptions.create(::buildSalesForceNotification))
            .setUrlHandler(::createUrlPendingIntent)
            .build(this))
        val lifecycleHandler = AppLifecycleHandler()
        registerActivityLifecycleCallbacks(lifecycleHandler)
        registerComponentCallbacks(lifecycleHandler)
    }

    /**
     * The services beside the ordering SDK (news feed, post-order loyalty, store check-in and its
     * presentations, promotions, payment gateway, privacy requests, geocoding, target offers), under
     * the back-end root that the settings name; privacy requests and the points claim under its API
     * root.
     */
    private fun registerDataSources(root: String, client: OkHttpClient) {
        DataSourceFactory.CDNMobileDataSource = RetrofitCDNMobileDataSource(root, client)
        DataSourceFactory.postOrderLoyaltyDataSource = RetrofitPostOrderLoyaltyDataSource(FlavorConsts.DOMINOS_API_SERVER, client)
        DataSourceFactory.storeCheckInDataSource = RetrofitStoreCheckInDataSource(root, client)
        DataSourceFactory.deliveryPresentationServiceDataSource = RetrofitDeliveryPresentationServiceDataSource(root, client)
        DataSourceFactory.piePassPresentationDataSource = RetrofitPiePassPresentationDataSource(root, client)
        DataSourceFactory.promoPresentationDataSource = RetrofitPromoPresentationDataSource(root + "promo-presentation/", client)
        DataSourceFactory.paymentGateWayDataSource = RetrofitPaymentGateWayDataSource(root, client)
        DataSourceFactory.customerPrivacyDataSource = RetrofitCustomerPrivacyDataSource(FlavorConsts.DOMINOS_API_SERVER, client)
        DataSourceFactory.placesDataSource = RetrofitPlacesDataSource(root, client)
        DataSourceFactory.targetOffersDataSource = RetrofitTargetOffersDataSource(root, client)
    }

    private fun initialize() {
        PreferenceProvider.setSharedPreferencesHelper(
            SharedPreferencesHelper(getSharedPreferences(PREFERENCES, MODE_PRIVATE)))
        PreferenceProvider.setDebugPreferenceHelper(
            DebugPreferenceHelper(getSharedPreferences(DebugPreferenceHelper.PREF_NAME, MODE_PRIVATE)))
        Factory.appManager = AppManagerImpl(this)
        Factory.remoteConfiguration = AlseaRemoteConfiguration()
        Factory.targetOffersManager = TargetOffersManagerImpl()
        Factory.ducCheckInRepository = DucCheckInRepository()
        Factory.piePassCheckInRepository = PiePassCheckInRepository()
    }

    /**
     * The session of this process, made on first use for the flavor's market. It holds the
     * application context, whatever context the caller has.
     */
    @Synchronized
    fun getSession(context: Context?): MobileAppSession =
        session ?: MobileAppSession(this).apply { market = FlavorConsts.MARKET }.also { session = it }

    fun getSession(): MobileAppSession = getSession(this)

    /**
     * Starts over after the configuration changed: a new session, a newly filled Factory, and the
     * SDK and data sources on the servers that the settings now name.
     */
    @Synchronized
    fun reinitialize(activity: Activity?) {
        session = null
        initialize()
        SDKSetup.initialize()
        registerDataSources(FlavorConsts.DEFAULT_DOMINOS_SERVER, Factory.appManager.retrofitHttpClient)
    }

    companion object {
        private const val PREFERENCES = "AppPreferences"
        private lateinit var instance: App

        @JvmStatic
        fun getInstance(): App = instance
    }
}
