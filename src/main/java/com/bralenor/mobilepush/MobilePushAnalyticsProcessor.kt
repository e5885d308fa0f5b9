/*
 * Keeps one shared instance that holds the in-app readiness flag and passes push and profile
 * changes to the Marketing Cloud SDK. Each enable, disable or profile change runs inside a
 * requestSdk callback, on the SDK instance that callback supplies. The companion helpers go from
 * that SDK to its push module and then to the push message manager, and the permission handler
 * chooses enable or disable from the first grant result.
 */
package com.bralenor.mobilepush

import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import com.bralenor.notification.createUrlPendingIntent as createPushUrlPendingIntent
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleInterface

/**
 * The customer's side of Marketing Cloud push: the push switch (following the notification
 * permission), the contact's profile id, and whether the home screen is ready for in-app messages.
 */
class MobilePushAnalyticsProcessor private constructor() {

    /** False while the home screen loads; in-app messages wait for it. */
    var isAppReady = false
        /**
         * Only resetAppReady and enableInAppMessages change the flag; code outside the class can
         * read it but cannot assign it.
         */
        private set

    fun resetAppReady() {
        isAppReady = false
    }

    fun enableInAppMessages() {
        isAppReady = true
    }

    fun setPushNotificationsEnable() {
        SFMCSdk.requestSdk { enablePushOnSdk(it) }
    }

    fun setPushNotificationsDisable() {
        SFMCSdk.requestSdk { disablePushOnSdk(it) }
    }

    fun setUserRegistrationSalesforceMkt(email: String?) {
        SFMCSdk.requestSdk { it.profileId = email }
    }

    /**
     * The notification permission's answer switches push on or off.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only the first result is read, and an empty array, as when the request is interrupted,
        // counts as a refusal; for example [PERMISSION_GRANTED] switches push on, while [] or
        // [PERMISSION_DENIED] switches it off.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setPushNotificationsEnable()
        } else {
            setPushNotificationsDisable()
        }
    }

    companion object {
        private const val TAG = "MobilePush"
        private var instance: MobilePushAnalyticsProcessor? = null

        @JvmStatic
        fun getInstance(): MobilePushAnalyticsProcessor {
            // Created on the first call; every later call returns that same instance.
            if (instance == null) {
                instance = MobilePushAnalyticsProcessor()
            }
            return instance!!
        }

        @JvmStatic
        fun enablePushOnSdk(sdk: SFMCSdk) {
            sdk.mp { enablePushModule(it) }
        }

        @JvmStatic
        fun disablePushOnSdk(sdk: SFMCSdk) {
            sdk.mp { disablePushModule(it) }
        }

        @JvmStatic
        fun enablePushModule(pushModule: PushModuleInterface) {
            pushModule.pushMessageManager.enablePush()
        }

        @JvmStatic
        fun disablePushModule(pushModule: PushModuleInterface) {
            pushModule.pushMessageManager.disablePush()
        }

        @JvmStatic
        fun logModuleIdentity(pushModule: PushModuleInterface) {
            Log.d(TAG, "push token ${pushModule.pushMessageManager.pushToken}, push enabled ${pushModule.pushMessageManager.isPushEnabled}")
        }

        /**
         * The aliased import keeps this call on the notification package's function rather than on
         * this member of the same name.
         */
        @JvmStatic
        fun createUrlPendingIntent(context: Context, url: String, urlSource: String): PendingIntent =
            createPushUrlPendingIntent(context, url, urlSource)
    }
}
