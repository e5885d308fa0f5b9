/*
 * Supplies device and app identity for networking. It builds an OkHttp client whose interceptor
 * adds identity headers, adds the same headers to SSE request builders, and exposes the Android
 * ID, the advertising ID and an in-memory push token. Market and language are read from the
 * current session on each access, so nothing here caches session state.
 */
package com.bralenor.factory.impl

import android.annotation.SuppressLint
import android.os.Build
import android.provider.Settings
import com.bralenor.App
import com.bralenor.MobileAppSession
import com.bralenor.ecommerce.market.Market
import com.bralenor.factory.AppManager
import com.bralenor.utils.BuildConfigUtil
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.Locale
import java.util.concurrent.TimeUnit

class AppManagerImpl(private val app: App) : AppManager {
    private val adIdHelper = AdvertisingIdHelper()
    private var pushTokenValue: String? = null

    /**
     * powerHeaders returns a new map on every read, so apply changes only this copy. Market and
     * language go on top of the three base headers.
     */
    private fun getPowerHeadersWithLanguageAndMarket(market: Market, locale: Locale) =
        powerHeaders.apply {
            put("DPZ-Market", market.name)
            put("DPZ-Language", locale.language)
        }

    /**
     * A new client is built on every read, so its headers match the session at that moment. The
     * 30-second timeout covers the whole call.
     */
    override val retrofitHttpClient: OkHttpClient get() {
        val builder = OkHttpClient.Builder()
        val market = app.getSession(app.baseContext).market
        val locale = app.getSession(app.baseContext).locale
        return builder
            .addInterceptor(RetrofitHeaderInterceptor(getPowerHeadersWithLanguageAndMarket(market, locale)))
            .callTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Read from system settings on each access instead of being cached.
     */
    @get:SuppressLint("HardwareIds")
    override val androidId: String get() =
        Settings.Secure.getString(app.applicationContext.contentResolver, Settings.Secure.ANDROID_ID)

    // return the Advertisement Id and a boolean for the opt in opt out flag in a Pair object
    override val advertisingIdData: Pair<String?, Boolean?>? get() = adIdHelper.loadAdvertisingId(app)

    /**
     * Kept only in this object's memory, so it is null until set again after this object is
     * recreated.
     */
    override var pushToken: String?
        get() = pushTokenValue
        set(pushToken) {
            this.pushTokenValue = pushToken
        }

    override val session: MobileAppSession get() {
        return app.getSession(app.baseContext)
    }

    /**
     * Gives, for example, app version, Android release, manufacturer/model and device language in
     * one string.
     */
    private fun getUserAgent():String {
        return String.format("DominosAndroid/%s (Android %s; %s/%s; %s)",
            BuildConfigUtil.getVersionName(), Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL, Locale.getDefault().language);
    }

    /**
     * "Connection: Close" asks the server to close the connection after each response.
     */
    override val powerHeaders: HashMap<String, String> get() {
        val powerHeadersMap = HashMap<String, String>()

        powerHeadersMap["User-Agent"] = getUserAgent()
        powerHeadersMap["Connection"] = "Close"
        powerHeadersMap["X-DPZ-D"] = androidId

        return powerHeadersMap
    }

    /**
     * header() replaces any existing value with the same name. Unlike the Retrofit client, no
     * Connection header is added here.
     */
    override fun getSseHeader(request: Request.Builder): Request.Builder {
        val market = app.getSession(app.baseContext).market
        val locale = app.getSession(app.baseContext).locale

        return request.header("DPZ-Market", market.name)
            .header("DPZ-Language", locale.language)
            .header("X-DPZ-D", androidId)
            .header("User-Agent", getUserAgent())
    }
}
