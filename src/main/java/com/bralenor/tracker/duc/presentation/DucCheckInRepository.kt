/*
 * Sends a store check-in request and publishes the outcome through LiveData for observers.
 * autoCheckIn suspends until the data source answers, logs the result, then posts a status whose
 * orderId field carries the store ID.
 */
package com.bralenor.tracker.duc.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.factory.DataSourceFactory
import com.bralenor.storecheckin.duc.dto.DucGeofenceCheckInStatusDto

internal class DucCheckInRepository {
    private val _geofenceCheckedInLiveData = MutableLiveData<DucGeofenceCheckInStatusDto>()
    val geofenceCheckedInLiveData: LiveData<DucGeofenceCheckInStatusDto> = _geofenceCheckedInLiveData

    suspend fun autoCheckIn(storeId: String) {
        LogUtil.i(TAG, "Sending check-in request : $storeId")
        val dataSource = DataSourceFactory.storeCheckInDataSource
        val response = dataSource.ducCheckInAlertAsync(storeId)
        LogUtil.d(TAG, "Auto check in status : ${response.successful}, ${response.responseCode}")
        // postValue works from any thread; if several posts land before the main thread runs,
        // observers see only the latest.
        _geofenceCheckedInLiveData.postValue(DucGeofenceCheckInStatusDto(
            orderId = storeId,
            successFull = response.successful,
        ))
    }

    private companion object {
        const val TAG = "DucCheckInRepository"
    }
}
