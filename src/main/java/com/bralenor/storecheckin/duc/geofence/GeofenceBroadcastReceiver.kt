/*
 * Handles geofence broadcasts from the Play services location API. It unpacks each intent into a
 * GeofencingEvent and logs any error. For dwell transitions only, it logs every triggering fence
 * and passes the list to DCDHelper.onFenceTripped.
 */
package com.bralenor.storecheckin.duc.geofence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.bralenor.android.sdk.common.LogUtil
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent

internal class GeofenceBroadcastReceiver : BroadcastReceiver() {
    private companion object {
        const val TAG = "GeofenceBroadcastReceiver"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) {
            LogUtil.e(TAG, "Geofence intent is null.")
            return
        }
        val event = GeofencingEvent.fromIntent(intent)
        if (event == null) {
            LogUtil.e(TAG, "GeofencingEvent.fromIntent returned null")
            return
        }
        // An error event is only logged, with its error code; nothing is passed on.
        if (event.hasError()) {
            LogUtil.e(TAG, "Geofence intent has error : ${event.errorCode}")
        } else {
            val transitionType = event.geofenceTransition
            LogUtil.i(TAG, "Geofence onHandleIntent called : $transitionType")
            // Enter and exit transitions are logged above and then dropped here.
            if (transitionType == Geofence.GEOFENCE_TRANSITION_DWELL) {
                val transitions = event.triggeringGeofences
                transitions?.forEach { g ->
                    LogUtil.i(TAG, "Geofence ${g.requestId} triggered")
                }
                // When triggeringGeofences is null, nothing is passed on, even for a dwell.
                transitions?.let { DCDHelper.onFenceTripped(context, transitions) }
            }
        }
    }
}
