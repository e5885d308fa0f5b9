/*
 * Sends an opt-in request to the session's tracker manager on a background coroutine and reports
 * its progress through optedInStatus. Separately, it holds a minutes string that the UI can save
 * and observe. registerGpsOptIn posts IN_PROGRESS first, then SUCCESS or FAILED once the manager
 * replies.
 */
package com.bralenor.tracker.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.models.tracker.OptInGpsPushSmsRequest
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class GpsOptInViewModel : BaseViewModel() {
    private val _optedInStatus = MutableLiveData<LoadingDataStatus>()
    val optedInStatus : LiveData<LoadingDataStatus> get() = _optedInStatus
    private val _minutes = MutableLiveData<String>()
    val minutes : LiveData<String> get() = _minutes

    /**
     * The returned Job lets the caller wait for or cancel the request.
     */
    fun registerGpsOptIn(gpsOptInRequest: OptInGpsPushSmsRequest, session: MobileAppSession) : Job{
        return bgViewModelScope.launch {
            // postValue is used because this runs inside bgViewModelScope, off the main thread,
            // where setting the value directly is not allowed.
            _optedInStatus.postValue(LoadingDataStatus.IN_PROGRESS)
            val result = DominosSDK.getManagerFactory().getTrackerManager(session).optInGpsToPushOrSms(gpsOptInRequest)
            // A status of -1 marks a failed opt-in; anything else counts as success
            if (result.status != -1){
                _optedInStatus.postValue(LoadingDataStatus.SUCCESS)
            } else {
                _optedInStatus.postValue(LoadingDataStatus.FAILED)
            }
        }
    }

    fun saveMinute(string : String) {
        // This uses setValue, so it must be called on the main thread; observers get the new
        // string at once.
        _minutes.value = string
    }
}
