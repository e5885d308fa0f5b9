/*
 * Backs the order tracker screen with LiveData streams that the UI observes. A store profile is
 * either posted straight from the caller or fetched on the background scope with one retry.
 * Polling only works once setUpTrackerPolling has built a TrackerServiceController, so it must be
 * called before startTrackerPolling or stopTrackerPolling, which otherwise do nothing. While
 * polling runs, the controller calls back into an inner listener that posts each status, change or
 * failure to its matching stream. Remote-config checks decide whether the carside check-in status
 * is published.
 */
package com.bralenor.tracker.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.data.DataProvider
import com.bralenor.ecommerce.order.manager.impl.Session
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.ecommerce.order.models.tracker.CarsideOrder
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.factory.Factory
import com.bralenor.model.TrackerInfo
import com.bralenor.tracker.service.TrackerServiceController

import kotlinx.coroutines.launch

class TrackerViewModel : BaseViewModel() {
    /**
     * Status text and the optional multiple-run message travel as one value, so observers always
     * get the pair together.
     */
    data class TrackerStatusData(var gpsStatus: String, var multipleRunMessage: String?)

    private val _storeProfileLiveData = MutableLiveData<StoreProfile>()
    private val _trackerStatusChangedLiveData = MutableLiveData<TrackerOrderStatus?>()
    private val _trackerStatusLiveData = MutableLiveData<TrackerOrderStatus>()
    private val _trackerFailureLiveData = MutableLiveData<Boolean>()
    private val _gpsTrackerStatusLiveData = MutableLiveData<TrackerStatusData>()
    private val _trackerWebThemeFailedToLoadLiveData = MutableLiveData<Boolean>()
    private val _ducCheckInStatusLiveData  = MutableLiveData<CarsideOrder?>()

    private var trackerServiceController: TrackerServiceController? = null
    var trackerServiceRunning = false

    val storeProfileData: LiveData<StoreProfile> @JvmName("storeProfileData") get() = _storeProfileLiveData
    val trackerFailureData: LiveData<Boolean> @JvmName("trackerFailureData") get() = _trackerFailureLiveData
    val trackerStatusChangedData: LiveData<TrackerOrderStatus?> @JvmName("trackerStatusChangedData") get() = _trackerStatusChangedLiveData
    val trackerStatusData: LiveData<TrackerOrderStatus> @JvmName("trackerStatusData") get() = _trackerStatusLiveData
    val trackerWebThemeFailedToLoadData: LiveData<Boolean> @JvmName("trackerWebThemeFailedToLoadData") get() = _trackerWebThemeFailedToLoadLiveData


    /**
     * This stream has no property form, so this function is its only public accessor.
     */
    fun getDucCheckedInStatusLiveData(): LiveData<CarsideOrder?> {
        return _ducCheckInStatusLiveData
    }

    fun getGpsTrackerStatusData(): LiveData<TrackerStatusData> {
        return _gpsTrackerStatusLiveData
    }

    fun getStoreProfileData(): LiveData<StoreProfile> {
        return _storeProfileLiveData
    }


    fun getTrackerFailureData(): LiveData<Boolean> {
        return _trackerFailureLiveData
    }

    fun getTrackerStatusChangedData(): LiveData<TrackerOrderStatus?> {
        return _trackerStatusChangedLiveData
    }

    fun getTrackerStatusData(): LiveData<TrackerOrderStatus> {
        return _trackerStatusLiveData
    }

    fun getTrackerWebThemeFailedToLoadData(): LiveData<Boolean> {
        return _trackerWebThemeFailedToLoadLiveData
    }

    /**
     * setValue delivers at once and must run on the main thread; a null status is ignored, so any
     * earlier value stays.
     */
    fun loadInitialTrackerStatus(orderStatus: TrackerOrderStatus?) {
        if (orderStatus != null) {
            _trackerStatusLiveData.setValue(orderStatus)
        }
    }

    /**
     * A profile passed in wins and is posted without any fetch. With no profile and a null or
     * blank storeId, nothing is posted at all.
     */
    fun loadStoreProfile(session: Session, storeProfile: StoreProfile?, storeId: String?) {
        if (storeProfile != null) {
            this._storeProfileLiveData.postValue(storeProfile)
            return
        }
        // isBlank rejects both "" and whitespace-only ids, so no request is made for them.
        if (storeId != null && !storeId.isBlank()) {
            this.bgViewModelScope.launch {
                // Retry the load once before giving up
                val newStoreProfile = DataProvider.getPowerDataSource().loadStoreProfile(
                    session.market,
                    session.locale,
                    storeId
                ) ?: DataProvider.getPowerDataSource().loadStoreProfile(
                    session.market,
                    session.locale,
                    storeId
                ) ?: return@launch
                // If both attempts return null, return@launch skips this post and observers keep
                // whatever profile they had.
                _storeProfileLiveData.postValue(newStoreProfile)
            }
        }
    }


    /**
     * postValue is safe from any thread, but several posts before the main thread runs deliver
     * only the last one.
     */
    fun onGpsTrackerStatusTextUpdate(status: String, multipleRunMessage: String) {
        _gpsTrackerStatusLiveData.postValue(TrackerStatusData(status, multipleRunMessage))
    }

    fun onReceivedTrackerStatus(trackerStatus: TrackerOrderStatus) {

        // With the flag off, the carside order is never published; with it on, a null carsideOrder
        // is posted as null.
        if (Factory.getRemoteConfiguration().isFeatureEnabled(ConfigKey.DCD_GET_FROM_TRACKER)) {
            _ducCheckInStatusLiveData.postValue(trackerStatus.carsideOrder)
        }
    }

    fun onTrackerWebThemeFailedToLoad() {
        _trackerWebThemeFailedToLoadLiveData.postValue(true)
    }

    fun setUpTrackerPolling(session: MobileAppSession, trackerInfo: TrackerInfo, orderStatus: TrackerOrderStatus?) {
        // Each call builds a new controller on bgViewModelScope; later start and stop calls act
        // only on the most recent one.
        trackerServiceController = TrackerServiceController(session, trackerInfo, orderStatus, bgViewModelScope)
    }

    fun startTrackerPolling() {
        if (trackerServiceController != null) {
            // A new listener instance is passed on every start, and all of them write into the
            // same LiveData fields.
            trackerServiceController!!.startPolling(TrackerStatusListener())
        }
    }

    fun stopTrackerPolling() {
        if (trackerServiceController != null) {
            trackerServiceController!!.stopPolling()
        }
    }

    /**
     * Being inner lets the listener reach the private MutableLiveData fields; it only posts values
     * and keeps no state of its own.
     */
    private inner class TrackerStatusListener : TrackerServiceController.TrackerListener {
        override fun onFailure() {
            _trackerFailureLiveData.postValue(true)
        }

        override fun onStatusChangedResponse(trackerOrderStatus: TrackerOrderStatus) {
            _trackerStatusChangedLiveData.postValue(trackerOrderStatus)
        }

        override fun onStatusInvalidToPoll() {
            // Do nothing
        }

        override fun onStatusResponse(trackerOrderStatus: TrackerOrderStatus) {
            _trackerStatusLiveData.postValue(trackerOrderStatus)
        }
    }
}
