/*
 * Pushes an order's tracker status to a connected wearable from background work. scheduleWork
 * turns a TrackerInfo into JSON and enqueues a one-time request carrying it. doWork reads the JSON
 * back, first waits on isWearConnected, and only then waits on getTrackerStatus. A non-null status
 * is handed to WearManager.sendTrackerStatus. Both helpers turn callback-based APIs into
 * suspending calls through suspendCoroutine.
 */
package com.bralenor.wear

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.bralenor.App
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.TrackerOrderStatusCallback
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.model.TrackerInfo
import com.bralenor.tracker.TrackerUtil
import com.bralenor.wear.manager.WearManager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.wearable.Node
import com.google.android.gms.wearable.Wearable
import com.google.gson.Gson
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class WearNotificationWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {
    companion object {
        /**
         * Input-data key that scheduleWork writes and doWork reads, so the two must keep using the
         * same constant.
         */
        private const val DATA_EXTRA = "key_value"
        private const val TAG = "WearNotificationWorker"
        fun scheduleWork(trackerInfo: TrackerInfo) {
            val data = Data.Builder().apply { putString(DATA_EXTRA, Gson().toJson(trackerInfo)) }.build()
            // Each call builds a fresh one-time request with no unique name, so calling it twice
            // for the same order enqueues two separate runs.
            val workRequest = OneTimeWorkRequest.Builder(WearNotificationWorker::class.java).setInputData(data).build()
            // Fails loudly when WorkManagerImpl.getInstance() gives null instead of silently dropping the request.
            val workManager: WorkManager = WorkManagerImpl.getInstance() ?: throw IllegalStateException("WorkManager is not initialized properly.  The most likely cause is that you disabled WorkManagerInitializer in your manifest but forgot to call WorkManager#initialize in your Application#onCreate or a ContentProvider.")
            workManager.enqueue(workRequest)

        }
    }

    /**
     * Suspends until the tracker callback fires. It resumes with the status on success and with
     * null on failure, so doWork handles a failed lookup the same way as having no status. storeId
     * and orderKey must be non-null here.
     */
    private suspend fun getTrackerStatus(trackerInfo: TrackerInfo): TrackerOrderStatus? = suspendCoroutine{ continuation ->
        val sdk = DominosSDK.getManagerFactory()
        // The application context is cast to App to get the session that the tracker manager
        // needs.
        val manager = sdk.getTrackerManager((applicationContext as App).getSession(applicationContext))
        manager.trackOrderByTrackInfoV2(TrackerUtil.getTrackerOrderInfo(trackerInfo.storeId!!, trackerInfo.orderKey!!, trackerInfo.pulseOrderGuid)).apply {
            setCallback(object: TrackerOrderStatusCallback {
                override fun onTrackerFailure() {
                    continuation.resume(null)
                }

                override fun onTrackerSuccess(trackerOrderStatus: TrackerOrderStatus) {
                    continuation.resume(trackerOrderStatus)
                }
            })
                .execute()
        }
    }

    /**
     * Resolves true only when the connected-nodes task succeeded and returned at least one node.
     * For example, one paired watch gives a one-element list and so true, while a failed task or
     * an empty list gives false.
     */
    private suspend fun isWearConnected(): Boolean = suspendCoroutine{ continuation ->
        Wearable.getNodeClient(applicationContext).connectedNodes.addOnCompleteListener(object: OnCompleteListener<List<Node>>{
            override fun onComplete(task: Task<List<Node>>) {
                continuation.resume(task.isSuccessful && task.result?.isNullOrEmpty() == false)
            }
        })
    }

    override suspend fun doWork(): ListenableWorker.Result {
        val extra = inputData.getString(DATA_EXTRA)
        // When the extra is missing, fromJson returns null and the worker ends with success
        // without making any request.
        val trackerInfo = Gson().fromJson(extra, TrackerInfo::class.java) ?:
            return ListenableWorker.Result.success()
        LogUtil.d(TAG, "doWork() with valid tracker info")

        // Connectivity is checked before the tracker call, so no network request is made when no
        // wearable could receive the result.
        if (!isWearConnected()) {
            // Android wear not connected.
            return ListenableWorker.Result.success()
        }

        LogUtil.d(TAG, "Android wear is connected so trying to get tracker status to post notification")
        // Status and null are the only outcomes; null covers every tracker failure, and no cause
        // is passed on.
        val trackerStatus = getTrackerStatus(trackerInfo)
        //Always success
        if (trackerStatus != null) {
            // Tracker status was successfully fetched so post notification.
            WearManager.sendTrackerStatus(applicationContext, trackerStatus)
        }

        // Because success is returned on every path, WorkManager never retries this work, even
        // after a failed lookup.
        return ListenableWorker.Result.success()
    }
}
