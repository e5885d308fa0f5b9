/*
 * Exposes three LiveData streams for the GPS hotspot tracker map: a failure signal, expand-state
 * changes and an enlarge signal. Each is backed by a private MutableLiveData that one method
 * feeds. Updates use postValue, so callers may be on any thread and observers receive the value
 * later on the main thread.
 */
package com.bralenor.tracker.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.common.BaseViewModel

/**
 * Desc: handle the map failure, expand and enlarge states on GPS hotspot tracker
 */
class GpsHotSpotTrackerViewModel : BaseViewModel() {

    private val _gpsMapHandleFailureLiveData = MutableLiveData<Boolean?>()
    val gpsMapHandleFailureData: LiveData<Boolean?>
        get() = _gpsMapHandleFailureLiveData

    private val _gpsMapExpandLiveData = MutableLiveData<Map?>()
    val gpsMapExpandData: LiveData<Map?>
        get() = _gpsMapExpandLiveData

    private val _gpsMapEnlargeLiveData = MutableLiveData<Boolean?>()
    val gpsMapEnlargeData: LiveData<Boolean?>
        get() = _gpsMapEnlargeLiveData

    enum class Map {
        TO_EXPAND_STATE,
        REMOVE_EXPAND_STATE
    }

    fun onGPSMapCannotHandleTrackerOrderStatus() {
        _gpsMapHandleFailureLiveData.postValue(true)
    }

    fun onGpsMapEnlarge() {
        // Only the first call takes effect. Once true is stored, later calls find a value and post
        // nothing.
        if (_gpsMapEnlargeLiveData.value == null) {
            _gpsMapEnlargeLiveData.postValue(true)
        }
    }

    fun onGpsMapExpandStateChanged(mapState: Map) {
        _gpsMapExpandLiveData.postValue(mapState)
    }
}
