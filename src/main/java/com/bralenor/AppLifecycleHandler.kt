/*
 * Tracks when the app moves into the foreground using activity lifecycle and memory-trim
 * callbacks. The appInForeground flag becomes true on the first resume after it was false, and at
 * that moment the session's card timeout state is cleared and an app_open event may be logged.
 * Only a TRIM_MEMORY_UI_HIDDEN signal in onTrimMemory sets the flag back to false. Activity
 * create, start and stop events are logged to Crashlytics. The most recently created activity is
 * kept so that TRIM_MEMORY_COMPLETE can finish its task.
 */
package com.bralenor

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.os.Bundle
import com.bralenor.analytics.crashlytics.CrashlyticsUtil
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.checkout.CreditCardTimeoutHelper
import com.bralenor.factory.Factory
import com.bralenor.loadingscreen.HomeActivity
import com.bralenor.utils.AlseaUtils
import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONException

/**
 * Detects when the Android application enters and leaves the foreground.
 */
class AppLifecycleHandler : Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    /**
     * Starts false, so the first resume counts as entering the foreground. Only
     * TRIM_MEMORY_UI_HIDDEN resets it, so the foreground work runs again only after that signal.
     */
    private var appInForeground: Boolean = false
    /**
     * Set in onActivityCreated and cleared when that activity is destroyed. If TRIM_MEMORY_COMPLETE
     * arrives while it is unset, no activity is finished.
     */
    private var currentActivity: Activity? = null

    /**
     * Logs app_open to Firebase with utm_medium, utm_source and utm_campaign all set to "Not set".
     * It logs nothing when AlseaUtils.isAlsea() is true.
     */
    private fun processBranch(activity: Activity) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
        val b = Bundle()

        try {
            b.putString("utm_medium", "Not set")
            b.putString("utm_source", "Not set")
            b.putString("utm_campaign", "Not set")

            if (!AlseaUtils.isAlsea())
                firebaseAnalytics.logEvent("app_open", b)
        } catch (ignored: JSONException) {
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (!appInForeground) {
            appInForeground = true
            // Runs once for each switch to the foreground, before any analytics is logged.
            CreditCardTimeoutHelper.clearOnAppBackgrounded(Factory.appManager.session)
            // Resuming a HomeActivity still sets the flag and clears the timeout, but it logs no
            // app_open.
            when (activity) {
                is HomeActivity -> {
                    // do nothing
                }
                else -> {
                    processBranch(activity)
                }
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // noop
    }

    override fun onActivityStarted(activity: Activity) {
        CrashlyticsUtil.logEvent(activity.javaClass.simpleName + " on_started")
    }

    override fun onActivityDestroyed(activity: Activity) {
        // The identity check keeps the reference when another activity is destroyed. For example,
        // if A is created and then B, destroying A leaves B as currentActivity.
        if (currentActivity === activity) {
            currentActivity = null
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // noop
    }

    override fun onActivityStopped(activity: Activity) {
        CrashlyticsUtil.logEvent(activity.javaClass.simpleName + " on_stopped")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // noop
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentActivity = activity
        CrashlyticsUtil.logEvent(activity.javaClass.simpleName + " on_created")
    }

    override fun onLowMemory() {
        // noop
    }

    override fun onTrimMemory(level: Int) {

        LogUtil.d(APP_MEMORY, "onTrimMemory - $level")
        // All other trim levels are only logged.
        when (level) {
            ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN -> appInForeground = false
            ComponentCallbacks2.TRIM_MEMORY_COMPLETE -> {
                LogUtil.d(APP_MEMORY, "lowMemory() - finishAffinity()")
                try {
                    // finishAffinity finishes this activity and the ones below it in the task that
                    // share its affinity. Any exception is logged and swallowed.
                    currentActivity?.finishAffinity()
                } catch (e: Exception) {
                    LogUtil.e(APP_MEMORY, e.message)
                }
            }
        }
    }

    companion object {
        private const val ON_CREATED = "on_created"
        private const val ON_STARTED = "on_started"
        private const val ON_STOPPED = "on_stopped"
        private const val APP_MEMORY = "App-Memory"
    }
}
