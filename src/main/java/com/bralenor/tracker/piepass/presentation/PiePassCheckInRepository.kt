/*
 * Tracks a carryout order's Pie Pass check-in as a state machine and publishes each state through
 * LiveData for observers. Either onOrderPlaced or onTrackOrder starts a flow. Each posts LOADING,
 * cancels pending timer jobs, rejects ineligible or unpaid orders, and then settles on a before-
 * or after-check-in state derived from currentOrderStatus. onOrderStatusChanged stores each new
 * status and moves the state forward. sendCheckInRequest posts the check-in, then either waits up
 * to ten seconds for a push confirmation handled by onReceivedCheckInConfirmation, or verifies
 * once after three seconds.
 */
package com.bralenor.tracker.piepass.presentation

import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.data.DataProvider
import com.bralenor.ecommerce.order.models.order.PushNotify
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.factory.DataSourceFactory
import com.bralenor.factory.Factory
import com.bralenor.model.TrackerInfo
import com.bralenor.tracker.TrackerUtil
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import com.bralenor.tracker.piepass.utils.isCheckInTimeExpired
import com.bralenor.tracker.piepass.utils.isOrderReadyForCheckIn
import com.bralenor.tracker.piepass.utils.isOrderReadyForPickup
import com.bralenor.tracker.piepass.utils.trackPiePassEvent
import java.io.UnsupportedEncodingException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PiePassCheckInRepository {

    /**
     * Latest tracker status, read by the derived state getters and the check-in jobs.
     * onOrderPlaced clears it for paid orders, and onOrderStatusChanged and onTrackOrder replace
     * it. sendCheckInRequest fails at once while it is null.
     */
    var currentOrderStatus: TrackerOrderStatus? = null
    /**
     * Kept so cancelTimeOutJobs can stop a pending timeout or delayed verification when a new flow
     * starts or a confirmation arrives.
     */
    private var confirmationTimeOutJob: Job? = null
    private var verifyCheckInJob: Job? = null
    private val _checkInStateLiveData: MutableLiveData<PiePassCheckInState> = MutableLiveData()
    val checkInStateLiveData: LiveData<PiePassCheckInState> = _checkInStateLiveData

    /**
     * State before check-in, recomputed from currentOrderStatus on every read, so it reflects the
     * latest status.
     */
    private val checkInState: PiePassCheckInState
        get() {
            return if (currentOrderStatus.isOrderReadyForCheckIn)
                PiePassCheckInState.CHECK_IN_ENABLED
            else
                PiePassCheckInState.CHECK_IN_DISABLED
        }

    /**
     * State after check-in, chosen by whether the current status is ready for pickup.
     */
    private val checkedInState: PiePassCheckInState
        get() {
            return if (currentOrderStatus.isOrderReadyForPickup)
                PiePassCheckInState.READY_FOR_PICKUP
            else
                PiePassCheckInState.NOT_READY_FOR_PICKUP
        }

    /**
     * Reads LiveData.value, which shows a value sent by postValue only after the main thread has
     * delivered it.
     */
    private val currentCheckInState: PiePassCheckInState?
        get() {
            return checkInStateLiveData.value
        }

    // Basic authorization header made of the store id and the Pie Pass API key
    private fun getPiePassAuthorization(storeId: String): String {
        var authorization = ""
        try {
            // For example, store id "4336" produces "4336:" followed by the key. NO_WRAP keeps the
            // Base64 output on one line, so the header is "Basic " plus that encoding.
            val secret = "$storeId:$PIE_PASS_API_KEY_LOWER"
            val encode = Base64.encodeToString(secret.toByteArray(), Base64.NO_WRAP)
            authorization = "Basic $encode"
        } catch (e: UnsupportedEncodingException) {
        }
        return authorization
    }

    /**
     * Counts the three states reached after a request as checked in. onOrderStatusChanged uses
     * this so an expired check-in window never replaces a check-in already made.
     */
    private fun isCheckedIn() =
        currentCheckInState == PiePassCheckInState.NOT_READY_FOR_PICKUP
                || currentCheckInState == PiePassCheckInState.READY_FOR_PICKUP
                || currentCheckInState == PiePassCheckInState.WAITING_CONFIRMATION

    companion object {
        private const val PIE_PASS_API_KEY_HIGHER = "YOUR_PIE_PASS_API_KEY_HIGHER"
        private const val PIE_PASS_API_KEY_LOWER = "YOUR_PIE_PASS_API_KEY_LOWER"
    }

    /**
     * Uses postValue, so the coroutine jobs can call it from background threads.
     */
    private fun changeState(state: PiePassCheckInState) {
        _checkInStateLiveData.postValue(state)
    }

    fun onOrderPlaced(placeOrderTrackerInfo: PlaceOrderTrackerInfo, storeProfile: StoreProfile) {

        // LOADING goes out first so observers see progress while the checks run. Cancelling old
        // timers keeps an earlier order's timeout from overwriting the new state.
        _checkInStateLiveData.postValue(PiePassCheckInState.LOADING)

        cancelTimeOutJobs()

        val orderDto = placeOrderTrackerInfo.orderDto
        // Only carryout orders at stores that allow Pie Pass continue; anything else ends as
        // NOT_ELIGIBLE.
        if (ServiceMethod.fromNameString(orderDto.serviceMethod) != ServiceMethod.CARRYOUT
            || !storeProfile.isAllowPiePass
        ) {
            _checkInStateLiveData.postValue(PiePassCheckInState.NOT_ELIGIBLE)
            return
        }

        // A non-blank future order time marks a scheduled order and ends the flow. Null or blank
        // values pass.
        orderDto.futureOrderTime?.let {
            if (it.isNotBlank()) {
                _checkInStateLiveData.postValue(PiePassCheckInState.NOT_ELIGIBLE)
                return
            }
        }

        // A fully paid order starts as CHECK_IN_DISABLED with no status. The next
        // onOrderStatusChanged re-evaluates it and turns it into CHECK_IN_ENABLED once the order
        // is ready for check-in.
        if (placeOrderTrackerInfo.isOrderPaidFully) {
            currentOrderStatus = null
            changeState(PiePassCheckInState.CHECK_IN_DISABLED)

            val isPopupEnabled = (Factory.remoteConfiguration
                .isFeatureEnabled(ConfigKey.PIE_PASS_POPUP))

            getAndSetShowConfirmationPopup.set(isPopupEnabled)
        } else {
            changeState(PiePassCheckInState.NOT_PRE_PAID)
        }
    }

    /**
     * Returns true only when a request was awaiting confirmation. The jobs are cancelled in every
     * case, so the ten-second timeout cannot later switch the state to CHECK_IN_FAILED.
     */
    fun onReceivedCheckInConfirmation(): Boolean {
        cancelTimeOutJobs()

        if (currentCheckInState == PiePassCheckInState.WAITING_CONFIRMATION) {
            changeState(checkedInState)
            trackPiePassEvent("Checkin_Loading")
            return true
        }
        return false
    }

    /**
     * The checks run in order and the first match wins. For example, with state CHECK_IN_DISABLED
     * and a new status that is ready for check-in and not expired, the state becomes
     * CHECK_IN_ENABLED. States not named here stay as they are.
     */
    fun onOrderStatusChanged(trackerOrderStatus: TrackerOrderStatus?) {
        currentOrderStatus = trackerOrderStatus

        if (!isCheckedIn() && trackerOrderStatus.isCheckInTimeExpired) {
            changeState(PiePassCheckInState.CHECK_IN_TIME_EXPIRED)
            return
        }

        if (currentCheckInState == PiePassCheckInState.CHECK_IN_DISABLED) {
            changeState(checkInState)
            return
        }

        if (currentCheckInState == PiePassCheckInState.NOT_READY_FOR_PICKUP) {
            changeState(checkedInState)
            return
        }
    }

    /**
     * Starts the flow for an order that is already being tracked, suspending while the data
     * sources load the store profile, status, payment and check-in.
     */
    suspend fun onTrackOrder(
        session: MobileAppSession,
        trackerInfo: TrackerInfo,
        trackerOrderStatus: TrackerOrderStatus?,
        storeProfile: StoreProfile?
    ) {

        _checkInStateLiveData.postValue(PiePassCheckInState.LOADING)

        cancelTimeOutJobs()

        // Rejecting a missing store id here is what makes the later non-null assertions on storeId
        // hold.
        if (trackerInfo.storeId == null || trackerInfo.serviceMethod == null) {
            _checkInStateLiveData.postValue(PiePassCheckInState.NOT_ELIGIBLE)
            return
        }

        if (trackerInfo.serviceMethod != ServiceMethod.CARRYOUT
            || trackerOrderStatus.isCheckInTimeExpired
        ) {
            _checkInStateLiveData.postValue(PiePassCheckInState.NOT_ELIGIBLE)
            return
        }

        // Prefers the passed profile and otherwise loads it from the power data source. A null at
        // any step counts as not allowed.
        val isAllowedPiePass =
            storeProfile?.isAllowPiePass ?: DataProvider.getPowerDataSource().loadStoreProfile(
                session.market,
                session.locale,
                trackerInfo.storeId
            )?.isAllowPiePass ?: false

        if (!isAllowedPiePass) {
            _checkInStateLiveData.postValue(PiePassCheckInState.NOT_ELIGIBLE)
            return
        }

        var orderStatus = trackerOrderStatus

        // The status is fetched only when none was passed and an order key exists. The key and
        // store id build the tracking action used for the lookup.
        if (orderStatus == null && !trackerInfo.orderKey.isNullOrBlank()) {
            val urlTrackerInfo = TrackerUtil.getTrackerOrderInfo(
                trackerInfo.storeId!!,
                trackerInfo.orderKey!!,
                null
            )

            orderStatus = DataProvider.getTrackerSourceV2()
                .getOrderStatusByTrackId(
                    session.market,
                    session.locale,
                    urlTrackerInfo.actions.track
                )
        }

        // An advanced order time rules the order out, mirroring the future-order check in
        // onOrderPlaced.
        if (orderStatus == null || orderStatus.advancedOrderTime != null) {
            _checkInStateLiveData.postValue(PiePassCheckInState.NOT_ELIGIBLE)
            return
        }

        val isOrderPaidResult = DataSourceFactory.getStoreCheckInDataSource()
            .getOrderPaidStatusAsync(orderStatus.pulseOrderGuid)

        // A missing body or an isOrderPaid that is null or false both give NOT_PRE_PAID.
        if (isOrderPaidResult.body?.isOrderPaid != true) {
            _checkInStateLiveData.postValue(PiePassCheckInState.NOT_PRE_PAID)
            return
        }

        val checkInResult = DataSourceFactory.getPiePassPresentationDataSource()
            .verifyCheckInAsync(
                orderStatus.pulseOrderGuid,
                getPiePassAuthorization(trackerInfo.storeId!!)
            )

        // A missing body or flag is treated as not checked in.
        val checkedIn = checkInResult.body?.checkedIn ?: false

        // The status is stored before changeState because both derived getters read
        // currentOrderStatus.
        currentOrderStatus = orderStatus
        changeState(if (checkedIn) checkedInState else checkInState)
    }

    /**
     * CHECK_IN_FAILED also counts as enabled, so a failed request can be sent again.
     */
    fun isCheckInEnabled(): Boolean {
        return currentCheckInState == PiePassCheckInState.CHECK_IN_ENABLED
                || currentCheckInState == PiePassCheckInState.CHECK_IN_FAILED
    }

    /**
     * Returns the launched job, or null after posting CHECK_IN_FAILED when no status is known.
     */
    fun sendCheckInRequest(pushNotify: PushNotify? = null): Job? {
        if (currentOrderStatus == null) {
            changeState(PiePassCheckInState.CHECK_IN_FAILED)
            return null
        }

        changeState(PiePassCheckInState.SENDING_CHECK_IN_REQUEST)
        return GlobalScope.launch {

            val orderStatus = currentOrderStatus!!
            val result = DataSourceFactory.getStoreCheckInDataSource()
                .piePassCheckInAsync(
                    orderStatus.pulseOrderGuid,
                    orderStatus.storeId,
                    pushNotify?.token,
                    pushNotify?.externalUserId
                )

            // With push data, a confirmation is expected by push and only a timeout is scheduled.
            // Without it, the status is verified once after a delay.
            if (result.successful) {
                changeState(PiePassCheckInState.WAITING_CONFIRMATION)
                if (pushNotify != null) {
                    scheduleConfirmationTimeoutJob()
                } else {
                    verifyCheckInStatusAfterDelay()
                }
            } else {
                changeState(PiePassCheckInState.CHECK_IN_FAILED)
            }
        }
    }

    private fun cancelTimeOutJobs() {
        confirmationTimeOutJob?.cancel()
        confirmationTimeOutJob = null
        verifyCheckInJob?.cancel()
        verifyCheckInJob = null
    }

    private fun scheduleConfirmationTimeoutJob() {
        confirmationTimeOutJob = GlobalScope.launch {
            // If no confirmation arrives within 10 000 ms, the request is reported as failed.
            delay(10 * 1000)
            changeState(PiePassCheckInState.CHECK_IN_FAILED)
            trackPiePassEvent("Checkin_Loading")
        }
    }

    private fun verifyCheckInStatusAfterDelay() {
        verifyCheckInJob = GlobalScope.launch {
            // After 3 000 ms, makes one verify call. A status cleared in the meantime ends the job
            // with only the tracking event.
            delay(3 * 1000)

            val trackerOrderStatus = currentOrderStatus
            if (trackerOrderStatus == null) {
                trackPiePassEvent("Checkin_Loading")
                return@launch
            }

            val result = DataSourceFactory.getPiePassPresentationDataSource()
                .verifyCheckInAsync(
                    trackerOrderStatus.pulseOrderGuid,
                    getPiePassAuthorization(trackerOrderStatus.storeId)
                )

            val checkedIn = result.body?.checkedIn ?: false

            if (checkedIn) {
                changeState(checkedInState)
            } else {
                changeState(PiePassCheckInState.CHECK_IN_FAILED)
            }

            trackPiePassEvent("Checkin_Loading")
        }
    }

    /**
     * Set in onOrderPlaced from the PIE_PASS_POPUP remote flag for fully paid orders; otherwise
     * keeps its default of false.
     */
    val getAndSetShowConfirmationPopup: AtomicBoolean = AtomicBoolean()
}
