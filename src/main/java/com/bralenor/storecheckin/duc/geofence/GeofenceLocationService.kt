/*
 * Foreground service that keeps location updates running for up to two hours. start launches it
 * with the start action. onStartCommand then posts the notification, requests updates through
 * LocationUpdateHandler and schedules a self-stop. The stop action, stop() or the timeout all end
 * in onDestroy, which cancels the timer, disconnects updates and removes the notification.
 * stopPendingIntent wraps the stop action so it can be fired later, for example from the
 * notification.
 */
package com.bralenor.storecheckin.duc.geofence

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Handler

import androidx.lifecycle.LifecycleService

import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.handlers.LocationUpdateHandler
import com.bralenor.notification.NotificationUI

/**
 * Foreground service that tracks location while showing a notification
 */
internal class GeofenceLocationService : LifecycleService() {

    companion object {
        private const val TAG = "GeofenceService"
        private const val GEOFENCE_TRACKING_STOP = "dominos.intent.action.GEOFENCE_TRACKING_STOP"

        private const val GEOFENCE_TRACKING_START = "dominos.intent.action.GEOFENCE_TRACKING_START"
        private const val GEOFENCE_NOTIFICATION_ID = 100

        /**
         * Start the location tracking and post the notification in foreground
         */
        fun start(context: Context): Intent {
            // The action must be set before startForegroundService, because onStartCommand
            // branches on it.
            with(Intent(context, GeofenceLocationService::class.java)) {
                action = GEOFENCE_TRACKING_START
                context.startForegroundService(this)
                return this
            }
        }

        /**
         * Stop service
         */
        fun stop(context: Context): Boolean {
            // The intent carries no action. The result is the return value of Context.stopService,
            // and cleanup happens in onDestroy.
            return context.stopService(Intent(context, GeofenceLocationService::class.java))
        }

        /**
         * An intent to stop location tracking
         *
         * @return pending intent
         */
        fun stopPendingIntent(context: Context): PendingIntent? {
            val intent = Intent(context, GeofenceLocationService::class.java)
            with(intent) {
                action = GEOFENCE_TRACKING_STOP
            }
            // Request code 0 with FLAG_UPDATE_CURRENT means repeated calls yield the same
            // PendingIntent. FLAG_IMMUTABLE keeps senders from altering it.
            return PendingIntent.getService(
                context,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }

    /**
     * Created on first use. onDestroy accesses it, so it is created there even if tracking never
     * started.
     */
    private val locationUpdateHandler: LocationUpdateHandler by lazy {
        LocationUpdateHandler(this)
    }

    /**
     * The no-argument Handler binds to the looper of the thread that first touches it.
     */
    private val handler: Handler by lazy {
        Handler()
    }

    // Location tracking stays active for 2 hours.
    private val runnable = Runnable { stop(this) }

    override fun onCreate() {
        super.onCreate()
        LogUtil.i(TAG, "Geofence service created")
    }

    override fun onDestroy() {
        // Cancels the pending timeout so stop is not called after the service is gone.
        handler.removeCallbacks(runnable)
        locationUpdateHandler.disconnectLocationUpdate()
        stopForeground(true)
        super.onDestroy()
        LogUtil.i(TAG, "Geofence service destroyed")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        LogUtil.i(TAG, "Geofence Service Started with action ${intent?.action}")
        // A null intent or an unknown action does nothing here.
        when (intent?.action) {
            GEOFENCE_TRACKING_START -> {
                // Must follow startForegroundService promptly, or the system treats the service as
                // failing to enter the foreground.
                startForeground(
                    GEOFENCE_NOTIFICATION_ID,
                    NotificationUI(this).createLocationTrackingNotification()
                )
                LogUtil.d(TAG, "Starting Geofence service in foreground")
                locationUpdateHandler.requestLocationUpdates()
                // Clearing first makes each start command restart the window. 7,200,000 ms is 2 h,
                // so a second start one hour in ends tracking three hours after the first.
                handler.removeCallbacks(runnable)
                // Remove location tracking after 2 hours.
                handler.postDelayed(runnable, 7_200_000L)
            }
            // stopSelf leads to onDestroy, which does the cleanup.
            GEOFENCE_TRACKING_STOP -> stopSelf()
        }
        // Restart with the last intent redelivered if the service is killed.
        return START_REDELIVER_INTENT
    }
}
