/*
 * Runs a started, unbound Android service that polls an order's tracking status through
 * TrackerServiceController and rebroadcasts each result as an ACTION_TRACKER_SERVICE intent. A
 * START intent first tears down any previous run. It then reads the TrackerInfo and an optional
 * starting status from its extras, registers the info's receiver for those broadcasts, and builds
 * a fresh IO coroutine scope for the controller. The controller reports back through the
 * TrackerListener callbacks, which broadcast and then check the run-time limit. Failure or an
 * unpollable status stops the service, and onDestroy undoes the receiver registration, the polling
 * and the job.
 */
package com.bralenor.tracker.service

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import com.bralenor.App
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.model.TrackerInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class TrackerService : Service(), TrackerServiceController.TrackerListener {
    /**
     * Stored on every onStartCommand, even for a null or unknown action, so onTaskRemoved can
     * reuse it as the restart intent.
     */
    private var startIntent: Intent? = null
    private var trackerInfo: TrackerInfo? = null
    /**
     * Null until a START with TrackerInfo succeeds; while null, handleServiceExpire never stops
     * the service.
     */
    private var serviceStartTimeMillis: Long? = null
    /**
     * Parent of bgViewModelScope, so cancelling it in cleanupService also cancels every coroutine
     * the controller launched in that scope.
     */
    private var viewModelJob: Job? = null
    private var bgViewModelScope: CoroutineScope? = null

    private var serviceController: TrackerServiceController? = null

    /**
     * Runs at the start of every START and again in onDestroy, so it must cope with any field
     * still being null from a partial setup.
     */
    private fun cleanupService() {
        LogUtil.d(TAG, "cleanupService")
        trackerInfo?.trackerReceiver?.let {
            unregisterReceiver(it)
        }
        serviceController?.stopPolling()
        viewModelJob?.cancel()
    }

    private fun handleServiceExpire() {
        serviceStartTimeMillis?.let { startTimeMillis ->
            if (System.currentTimeMillis() - startTimeMillis > SERVICE_MAX_RUN_TIME) {
                stopSelf()
            }
        }
    }

    /**
     * The status type is always set; the order status and TrackerInfo extras are added only when
     * non-null, so failure broadcasts carry no order status.
     */
    private fun sendBroadcast(status: String, orderStatus: TrackerOrderStatus? = null) {
        LogUtil.d(TAG, "Tracker status, sending broadcast...")
        val intent = Intent(ACTION_TRACKER_SERVICE)
        intent.putExtra(TRACKER_STATUS_TYPE, status)
        orderStatus?.let {
            intent.putExtra(TRACKER_ORDER_STATUS, it)
        }
        trackerInfo?.let {
            intent.putExtra(TRACKER_INFO_STATUS, it)
        }
        sendBroadcast(intent)
    }

    /**
     * Binding is refused; the UI gets the current status by sending SEND_CURRENT_STATUS_TO_UI
     * instead.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        LogUtil.d(TAG, "onDestroy")
        cleanupService()
        super.onDestroy()
    }

    override fun onFailure() {
        // Broadcasts before stopSelf, while the receiver is still registered; onDestroy
        // unregisters it.
        sendBroadcast(TRACKER_STATUS_FAILURE)
        stopSelf()
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        startIntent = intent
        if (intent != null && intent.action != null) {
            LogUtil.d(TAG, "TrackerService : onStartCommand : ${intent.action}")
            when (intent.action) {
                START -> {
                    // Clears the previous run first so a repeated START does not leave a second
                    // receiver registered or a second poll running.
                    cleanupService()
                    trackerInfo = intent.getParcelableExtra(TRACKER_INFO_STATUS)
                    // With no TrackerInfo extra, setup is skipped and START_NOT_STICKY is
                    // returned, while the cleanup above has already stopped the old polling.
                    if (trackerInfo != null) {
                        serviceStartTimeMillis = System.currentTimeMillis()
                        viewModelJob = Job()
                        bgViewModelScope = CoroutineScope(Dispatchers.IO + viewModelJob!!)
                        if (trackerInfo!!.trackerReceiver != null) {
                            registerReceiver(
                                trackerInfo!!.trackerReceiver,
                                IntentFilter(ACTION_TRACKER_SERVICE)
                            )
                        }
                        LogUtil.d(TAG, "Start tracker service for polling")
                        val trackerOrderStatus =
                            intent.getSerializableExtra(TRACKER_ORDER_STATUS) as TrackerOrderStatus?
                        val app: App = applicationContext as App
                        val session = app.getSession(app.baseContext)
                        serviceController = TrackerServiceController(
                            session,
                            trackerInfo!!,
                            trackerOrderStatus,
                            bgViewModelScope!!
                        )
                        serviceController?.startPolling(this)
                        // START_STICKY lets the system recreate the service. A recreated service
                        // that receives a null intent falls through to START_NOT_STICKY and starts
                        // no polling.
                        return START_STICKY
                    }
                }
                SEND_CURRENT_STATUS_TO_UI -> {
                    // Nothing is sent until the controller has a status, but the service stays
                    // sticky either way.
                    serviceController?.lastKnownOrderStatus?.let { trackerOrderStatus ->
                        LogUtil.d(TAG, "Tracker service already running -> Sending current status")
                        sendBroadcast(TRACKER_STATUS_UI_BIND, trackerOrderStatus)
                    }
                    return START_STICKY
                }
                else -> {
                    // Any other action stops the service.
                    stopSelf()
                }
            }
        }
        return START_NOT_STICKY
    }

    override fun onStatusChangedResponse(trackerOrderStatus: TrackerOrderStatus) {
        sendBroadcast(TRACKER_STATUS_CHANGED, trackerOrderStatus)
        handleServiceExpire()
    }

    override fun onStatusInvalidToPoll() {
        stopSelf()
    }

    override fun onStatusResponse(trackerOrderStatus: TrackerOrderStatus) {
        sendBroadcast(TRACKER_STATUS_REGULAR, trackerOrderStatus)
        handleServiceExpire()
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        LogUtil.d(TAG, "onTaskRemoved")
        if (startIntent == null)
            return
        // Forces the START action and the latest status and info into the stored intent, so the
        // restarted service resumes from the last known state rather than the original one.
        startIntent!!.action = START
        startIntent?.putExtra(TRACKER_ORDER_STATUS, serviceController?.lastKnownOrderStatus)
        startIntent?.putExtra(TRACKER_INFO_STATUS, trackerInfo)
        val restartServicePendingIntent = PendingIntent.getService(
            applicationContext,
            1,
            startIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )
        val alarmService = applicationContext.getSystemService(ALARM_SERVICE)
        alarmService as AlarmManager
        // Fires once, one second from now, and wakes the device if it is asleep.
        alarmService[AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000] =
            restartServicePendingIntent
    }

    companion object {
        /**
         * These action and extra keys are the contract shared with senders of start intents and
         * with broadcast receivers.
         */
        const val ACTION_TRACKER_SERVICE = "com.bralenor.tracker.ACTION_TRACKER_SERVICE"
        const val START = "com.bralenor.tracker.service.START"
        const val SEND_CURRENT_STATUS_TO_UI =
            "com.bralenor.tracker.service.SEND_CURRENT_STATUS_TO_UI"
        const val TRACKER_STATUS_UI_BIND = "com.bralenor.tracker.TRACKER_STATUS_UI_BIND"
        const val TRACKER_STATUS_REGULAR = "com.bralenor.tracker.TRACKER_STATUS_REGULAR"
        const val TRACKER_STATUS_FAILURE = "com.bralenor.tracker.TRACKER_STATUS_FAILURE"
        const val TRACKER_STATUS_CHANGED = "com.bralenor.tracker.TRACKER_STATUS_CHANGED"
        const val TRACKER_STATUS_TYPE = "com.bralenor.tracker.TRACKER_STATUS_TYPE"
        const val TRACKER_ORDER_STATUS = "com.bralenor.tracker.TRACKER_ORDER_STATUS"
        const val TRACKER_INFO_STATUS = "com.bralenor.tracker.TRACKER_INFO_STATUS"
        private const val TAG = "TrackerService"

        /**
         * max run time for the service.
         * After exceeding this time, the service stops itself on the next status response
         */
        private const val SERVICE_MAX_RUN_TIME = 60 * 60 * 1000
    }
}
