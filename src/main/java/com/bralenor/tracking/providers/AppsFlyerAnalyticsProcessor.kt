package com.bralenor.tracking.providers

import android.app.Activity
import com.appsflyer.AppsFlyerLib

/**
 * The app's side of AppsFlyer: the launch screen hands it the activity whose intent may carry a
 * push notification's attribution data.
 */
class AppsFlyerAnalyticsProcessor private constructor() {

    fun sendPushNotificationData(activity: Activity) {
        AppsFlyerLib.getInstance().sendPushNotificationData(activity)
    }

    companion object {
        private val processor by lazy { AppsFlyerAnalyticsProcessor() }

        @JvmStatic
        fun getInstance(): AppsFlyerAnalyticsProcessor = processor
    }
}
