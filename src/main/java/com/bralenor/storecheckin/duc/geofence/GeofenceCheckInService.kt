/*
 * Runs automatic check-ins as queued background work. start packs the store ids into a
 * string-array extra and enqueues the work under a fixed job id. onHandleWork then checks the
 * action and calls autoCheckIn for each id in array order.
 */
package com.bralenor.storecheckin.duc.geofence

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.factory.Factory

import kotlinx.coroutines.runBlocking

internal class GeofenceCheckInService: JobIntentService() {
    companion object {
        /**
         * Every enqueueWork call for this class uses this same id.
         */
        private const val JOB_ID = 1000
        private const val AUTO_CHECKIN_LIST = "auto-checkin-list"
        private const val TAG = "GeofenceCheckInService"
        private const val ACTION_AUTO_CHECKIN = "dominos.intent.action.GEOFENCE_AUTO_CHECK_IN"
        fun start(context: Context, checkInList: List<String>) {
            val intent = Intent(ACTION_AUTO_CHECKIN).apply {
                putExtra(AUTO_CHECKIN_LIST, checkInList.toTypedArray())
            }
            enqueueWork(context, GeofenceCheckInService::class.java, JOB_ID, intent)
        }
    }

    override fun onHandleWork(intent: Intent) {
        if (intent.action != ACTION_AUTO_CHECKIN) {
            LogUtil.e(TAG, "Invalid action ${intent.action}")
        } else {
            LogUtil.d(TAG, "Auto Check in started")
            // runBlocking holds the work thread until the whole block, including every autoCheckIn
            // call, has returned.
            runBlocking {
                // With no extra, this leaves only the runBlocking block, so "completed" is still
                // logged.
                val checkInStores = intent.extras?.getStringArray(AUTO_CHECKIN_LIST) ?: return@runBlocking
                // Stores are handled one at a time. An exception from one store skips the rest.
                checkInStores.forEach {
                    Factory.getDucCheckInRepository().autoCheckIn(it)
                }
            }
            LogUtil.d(TAG, "Auto Check in completed")
        }
    }
}
