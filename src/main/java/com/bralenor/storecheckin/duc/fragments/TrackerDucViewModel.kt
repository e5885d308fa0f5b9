/*
 * Keeps a server-sent event stream open for one order, and checks the user in through the store
 * check-in data source, publishing results as LiveData. startSseConnectionIfNotAlready opens the
 * stream and stores its request. handleSseOnStop closes the stream and raises isSseOnStop, and
 * handleSseOnStart reopens the stream from the stored request only while that flag is set. Each
 * message is parsed and routed to one of two status streams by its event name. A 120-second
 * countdown, derived from server timestamps, shares countDownTimer with the end-state logic: an
 * end state that arrives mid-countdown waits in dcd2MgDataEndState until the timer finishes.
 */
package com.bralenor.storecheckin.duc.fragments

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.SDKSetup
import com.bralenor.android.sdk.common.DateFormatUtil
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.common.BaseViewModel
import com.bralenor.ecommerce.order.json.Gsons
import com.bralenor.factory.DataSourceFactory
import com.bralenor.factory.Factory
import com.bralenor.storecheckin.duc.dto.Dcd2MGState
import com.bralenor.storecheckin.duc.dto.Dcd2MgData
import com.bralenor.storecheckin.duc.dto.DucGeofenceCheckInStatusDto
import com.bralenor.storecheckin.duc.dto.DucImpromptuArrivedAlertDto
import com.bralenor.storecheckin.duc.oksee.OkSse
import com.bralenor.storecheckin.duc.oksee.ServerSentEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.Request
import okhttp3.Response

class TrackerDucViewModel : BaseViewModel() {
    private var countDownTimer: CountDownTimer? = null
    private var sseRequest: Request? = null
    private var serverSentEvent: ServerSentEvent? = null
    /**
     * Set only when a live stream is stopped, so handleSseOnStart does nothing before the first
     * connection is made.
     */
    private var isSseOnStop = false
    /**
     * Holds an end state that arrived while the countdown was running; onFinish posts it.
     */
    private var dcd2MgDataEndState: Dcd2MgData? = null

    /**
     * One listener instance is reused for every connection, including reconnections made in
     * handleSseOnStart.
     */
    private val serverSentEventClass: ServerSentEventClass by lazy { ServerSentEventClass() }

    private val _sseStatusLiveData = MutableLiveData<Pair<Dcd2MGState?, Dcd2MgData>>()
    val sseStatusLiveData: LiveData<Pair<Dcd2MGState?, Dcd2MgData>>
        get() = _sseStatusLiveData

    /**
     * Receives only DRIVE_UP_CARRYOUT and DRIVE_UP_CARRYOUT_STATUS events; every other state,
     * including null, goes to _sseStatusLiveData.
     */
    private val _sseDCDStatusLiveData = MutableLiveData<Pair<Dcd2MGState?, Dcd2MgData>>()
    val sseDCDStatusLiveData: LiveData<Pair<Dcd2MGState?, Dcd2MgData>>
        get() = _sseDCDStatusLiveData

    private val _checkedInLiveData = MutableLiveData<Boolean>()
    val checkedInLiveData: LiveData<Boolean>
        get() = _checkedInLiveData

    /**
     * First is the check-in result.
     * Second is whether an order placement was given.
     */
    private val _dcd2MGCheckInLiveData = MutableLiveData<Pair<Boolean, Boolean>>()
    val dcd2MGCheckInLiveData: LiveData<Pair<Boolean, Boolean>>
        get() = _dcd2MGCheckInLiveData

    private val _dcd2MGTimerLiveData = MutableLiveData<String>()
    val dcd2MGTimerLiveData: LiveData<String>
        get() = _dcd2MGTimerLiveData

    private val _dcd2MGEndStateLiveData = MutableLiveData<Dcd2MgData>()
    val dcd2MGEndStateLiveData: LiveData<Dcd2MgData>
        get() = _dcd2MGEndStateLiveData

    /**
     * Read straight from the shared check-in repository on each access rather than owned by this
     * view model.
     */
    val autoCheckInLiveData: LiveData<DucGeofenceCheckInStatusDto>
        get() = Factory.ducCheckInRepository.geofenceCheckedInLiveData

    fun handleSseOnStart() {
        if (isSseOnStop) {
            isSseOnStop = false
            val okSse = OkSse()
            serverSentEvent = okSse.newServerSentEvent(sseRequest, serverSentEventClass)
        }
    }

    fun handleSseOnStop() {
        // Unlike onCleared, the reference is kept, so startSseConnectionIfNotAlready will not open
        // a second stream while the screen is stopped.
        if (serverSentEvent != null) {
            isSseOnStop = true
            serverSentEvent?.close()
            stop2MgTimerIfRunning()
        }
    }

    fun startSseConnectionIfNotAlready(pulseOrderGuid: String?) {
        if (pulseOrderGuid.isNullOrBlank()) {
            LogUtil.d(TAG, "pulseOrderGuid is missing")
            return
        }
        // An existing stream is kept even if a different guid is passed.
        if (serverSentEvent == null) {
            sseRequest = SDKSetup.getTpsSseRequest(pulseOrderGuid)
            val okSse = OkSse()
            serverSentEvent = okSse.newServerSentEvent(sseRequest, serverSentEventClass)
        }
    }

    fun start2MGTimerIfItsNotAlreadyRunning(dcd2MgData: Dcd2MgData) {
        // The null check keeps at most one countdown alive; stop2MgTimerIfRunning must be called
        // before a new one can start.
        if (countDownTimer == null) {
            timerEvent(dcd2MgData)
        }
    }

    fun stop2MgTimerIfRunning() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    fun timerEvent(data: Dcd2MgData) {
        val startAtDate = DateFormatUtil.formatDateStringForDcd2Mg(data.guaranteeStartAt)
        val eventAtDate = DateFormatUtil.formatDateStringForDcd2Mg(data.eventAt)

        // If either timestamp fails to parse, no timer starts and countDownTimer stays null.
        if (startAtDate != null && eventAtDate != null) {
            // For example, start 10:00:00 and event 10:00:30 give 30 seconds, so the countdown is
            // 120 - 30 = 90; a zero or negative difference yields the full 120.
            val timeDifferenceInSec = ((eventAtDate.time - startAtDate.time) / 1000).toInt()
            val countDownSec =
                DCD_2_MG_TIMEOUT - if (timeDifferenceInSec <= 0) 0 else timeDifferenceInSec
            run2MGTimer(countDownSec)
        }
    }

    fun calculatePauseAtTimeForPauseEvent(data: Dcd2MgData): String {
        val startAtDate = DateFormatUtil.formatDateStringForDcd2Mg(data.guaranteeStartAt)
        val pausedAtDate = DateFormatUtil.formatDateStringForDcd2Mg(data.guaranteePausedAt)

        return if (startAtDate != null && pausedAtDate != null) {
            val timeDifferenceInSec = ((pausedAtDate.time - startAtDate.time) / 1000).toInt()
            // For example, start 10:00:00 and pause 10:00:45 give 45, so 75 remains and is shown
            // as "01:15". The difference is not clamped here, so a value of 120 or more formats to
            // an empty string, as do missing dates.
            val pausedAtInSec = DCD_2_MG_TIMEOUT - timeDifferenceInSec
            format2MgTime(pausedAtInSec)
        } else {
            ""
        }
    }

    fun switchTo2MGEndAfterTimer(data: Dcd2MgData) {
        // With no countdown running the end state is shown at once; otherwise it is deferred to
        // the timer's onFinish.
        if (countDownTimer == null) {
            _dcd2MGEndStateLiveData.postValue(data)
        } else {
            dcd2MgDataEndState = data
        }
    }

    /**
     * Runs on bgViewModelScope, so the result is delivered with postValue rather than setValue.
     */
    fun checkIn(ducImpromptuArrivedAlertDto: DucImpromptuArrivedAlertDto): Job = bgViewModelScope.launch {
        val checkInResultCheckInModel =
            DataSourceFactory.getStoreCheckInDataSource().ducCheckInAsync(ducImpromptuArrivedAlertDto)
        _checkedInLiveData.postValue(checkInResultCheckInModel.successful)
    }

    /**
     * Null ids are sent as empty strings rather than skipping the request.
     */
    fun checkIn(pulseOrderGuid: String?, storeId: String?, orderPlacement: String? = null): Job = bgViewModelScope.launch {
        val checkInResultCheckInModel =
            DataSourceFactory.getStoreCheckInDataSource().ducCheckInAsync(pulseOrderGuid ?: "", storeId ?: "", orderPlacement)
        _checkedInLiveData.postValue(checkInResultCheckInModel.successful)
    }

    fun dcd2MGCheckIn(pulseOrderGuid: String?, storeId: String?, orderPlacement: String? = null): Job = bgViewModelScope.launch {
        val checkInResultCheckInModel =
            DataSourceFactory.getStoreCheckInDataSource().ducCheckInAsync(pulseOrderGuid ?: "", storeId ?: "", orderPlacement)
        // The second flag records whether an orderPlacement was passed, as the field's
        // documentation describes.
        _dcd2MGCheckInLiveData.postValue(Pair(checkInResultCheckInModel.successful, orderPlacement != null))
    }

    /**
     * The request's outcome is not published to any LiveData.
     */
    fun requestCustomerStillWaiting(pulseOrderGuid: String?, storeId: String?, customerStillWaiting: Boolean): Job = bgViewModelScope.launch {
        DataSourceFactory.getStoreCheckInDataSource().requestCustomerStillWaitingAsync(pulseOrderGuid ?: "", storeId ?: "", customerStillWaiting)
    }

    fun onReceivedAutoCheckInStatus(currentPulseOrderId: String?, checkInStatus: DucGeofenceCheckInStatusDto) {
        // Statuses for any other order are ignored.
        if (currentPulseOrderId == checkInStatus.orderId) {
            _checkedInLiveData.postValue(checkInStatus.successFull)
        }
    }

    fun isAutoCheckedIn(currentPulseOrderId: String?): Boolean {
        val value = autoCheckInLiveData.value

        // True only when a status exists, belongs to this order and reports success.
        return value != null && currentPulseOrderId == value.orderId && value.successFull
    }

    /**
     * Closes the stream and cancels the countdown so no more events are posted after the view
     * model is gone.
     */
    override fun onCleared() {
        super.onCleared()
        // The reference is cleared here as well as closed, unlike handleSseOnStop.
        serverSentEvent?.let {
            it.close()
            serverSentEvent = null
        }
        stop2MgTimerIfRunning()
    }

    private fun run2MGTimer(countDownSec: Int) {
        // format2MgTime has no form for the full timeout, so show it directly
        if (countDownSec == DCD_2_MG_TIMEOUT) {
            _dcd2MGTimerLiveData.postValue("02:00")
        }

        // The timer ticks every second, and the total length is countDownSec converted to
        // milliseconds.
        countDownTimer = object : CountDownTimer(countDownSec * 1000L, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                // Remaining milliseconds are truncated to whole seconds, so 89,999 ms becomes 89
                // and is shown as "01:29".
                val counting = (millisUntilFinished / 1000).toInt()
                _dcd2MGTimerLiveData.postValue(format2MgTime(counting))
            }

            override fun onFinish() {
                // Clearing the field lets a new countdown start, and makes later
                // switchTo2MGEndAfterTimer calls post directly.
                countDownTimer = null
                val endState = dcd2MgDataEndState
                if (endState != null) {
                    _dcd2MGEndStateLiveData.postValue(endState)
                }
            }
        }.start()
    }

    private fun format2MgTime(counting: Int): String {
        // Handles 0 to 119 seconds only: 5 gives "00:05", 65 gives "01:05" and 119 gives "01:59";
        // 120 and above give an empty string.
        return if (counting < 10) {
            "00:0$counting"
        } else if (counting < 60) {
            "00:$counting"
        } else if (counting < 70) {
            "01:0${counting - 60}"
        } else if (counting < DCD_2_MG_TIMEOUT) {
            "01:${counting - 60}"
        } else {
            ""
        }
    }

    inner class ServerSentEventClass : ServerSentEvent.Listener {
        override fun onComment(sse: ServerSentEvent?, comment: String?) {
            LogUtil.d(TAG, "onComment - $comment")
        }

        override fun onClosed(sse: ServerSentEvent?) {
            LogUtil.d(TAG, "onClosed")
        }

        override fun onMessage(sse: ServerSentEvent?, id: String?, event: String?, message: String?) {
            LogUtil.d(TAG, "onMessage - id - $id")
            LogUtil.d(TAG, "onMessage - event - $event")
            LogUtil.d(TAG, "onMessage - message - $message")
            // Messages missing either the event name or the data are only logged and dropped.
            if (event != null && message != null) {
                // The state may be null, and a null state is still delivered together with the
                // parsed data on the general status stream.
                val dcd2MGState = Dcd2MGState.nullableValueOf(event)
                // The message body is parsed as JSON into Dcd2MgData using the shared default Gson
                // instance.
                val dcd2MG: Dcd2MgData = Gsons.DEFAULT_GSON.fromJson(message, Dcd2MgData::class.java)
                if (dcd2MGState == Dcd2MGState.DRIVE_UP_CARRYOUT || dcd2MGState == Dcd2MGState.DRIVE_UP_CARRYOUT_STATUS) {
                    _sseDCDStatusLiveData.postValue(Pair(dcd2MGState, dcd2MG))
                } else {
                    _sseStatusLiveData.postValue(Pair(dcd2MGState, dcd2MG))
                }
            }
        }

        override fun onPreRetry(sse: ServerSentEvent?, originalRequest: Request?): Request? {
            LogUtil.d(TAG, "onPreRetry")
            return null
        }

        override fun onRetryTime(sse: ServerSentEvent?, milliseconds: Long): Boolean {
            LogUtil.d(TAG, "onRetryTime")
            return true
        }

        override fun onRetryError(sse: ServerSentEvent?, throwable: Throwable?, response: Response?): Boolean {
            LogUtil.d(TAG, "onRetryError")
            return true
        }

        override fun onOpen(sse: ServerSentEvent?, response: Response?) {
            LogUtil.d(TAG, "onOpen")
        }
    }

    companion object {
        // time out for DCD 2MG in seconds
        private const val DCD_2_MG_TIMEOUT = 120
        private const val TAG = "TrackerDucViewModel"
    }
}
