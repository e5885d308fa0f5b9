/*
 * Connects the tracker screen to DinnerBellManager and reports results through LiveData. Each
 * request method launches a coroutine in the inherited bgViewModelScope, calls one manager method
 * with the caller's session and posts the returned Response to its own stream. Observers read
 * read-only getters over the private or internal MutableLiveData fields. Three separate methods
 * post a true flag for tracker states, with no network call. Nothing enforces an order between
 * calls, and concurrent requests on one stream are delivered in whatever order they finish.
 */
package com.bralenor.tracker.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.dinnerbell.manager.DinnerBellManager
import com.bralenor.dinnerbell.manager.callback.CustomerGroupMemberCallback
import com.bralenor.dinnerbell.manager.callback.CustomerGroupOrdersCallback
import com.bralenor.dinnerbell.manager.callback.CustomerTrackCallback
import com.bralenor.dinnerbell.model.DinnerBellCreateGroupOrderDTO
import com.bralenor.dinnerbell.model.MemberAttendance
import com.bralenor.ecommerce.order.manager.callback.Response
import kotlinx.coroutines.launch

class DinnerBellViewModel : BaseViewModel()  {

    // Tracker, DinnerBell

    private val _statusCannotBeHandledLiveData = MutableLiveData<Boolean>()
    /**
     * These three Boolean streams only ever receive true, from the on... methods below. Nothing
     * here resets them, so they work as signals rather than as state that can switch off.
     */
    val statusCannotBeHandledData: LiveData<Boolean>
        get() = _statusCannotBeHandledLiveData

    private val _activeStatusForMemberLiveData = MutableLiveData<Boolean>()
    val activeStatusForMemberData: LiveData<Boolean>
        get() = _activeStatusForMemberLiveData

    private val _dinnerBellSealingLiveData = MutableLiveData<Boolean>()
    val dinnerBellSealingData: LiveData<Boolean>
        get() = _dinnerBellSealingLiveData

    //-------------------------------------------------

    internal val _loadInitialStatusLiveData = MutableLiveData<Response<CustomerTrackCallback?>>()
    val loadInitialStatusData: LiveData<Response<CustomerTrackCallback?>>
        get() = _loadInitialStatusLiveData

    /**
     * Internal visibility lets code in the same module post to these streams directly, without
     * going through the launching methods.
     */
    internal val _runContinuousActiveStatusLiveData = MutableLiveData<Response<CustomerGroupOrdersCallback?>>()
    val runContinuousActiveStatusData: LiveData<Response<CustomerGroupOrdersCallback?>>
        get() = _runContinuousActiveStatusLiveData

    /**
     * Carries the requested groupOrderId alongside the Response. An observer can then tell which
     * group a result belongs to when several lookups overlap.
     */
    internal val _loadStatusWithGroupOrderIdLiveData = MutableLiveData<Pair<String, Response<CustomerGroupOrdersCallback?>>>()
    val loadStatusWithGroupOrderIdData: LiveData<Pair<String, Response<CustomerGroupOrdersCallback?>>>
        get() = _loadStatusWithGroupOrderIdLiveData

    internal val _createGroupAndRingBellLiveData = MutableLiveData<Response<CustomerGroupOrdersCallback?>>()
    val createGroupAndRingBellData: LiveData<Response<CustomerGroupOrdersCallback?>>
        get() = _createGroupAndRingBellLiveData

    internal val _ringDinnerBellLiveData = MutableLiveData<Response<CustomerGroupOrdersCallback?>>()
    val ringDinnerBellData: LiveData<Response<CustomerGroupOrdersCallback?>>
        get() = _ringDinnerBellLiveData

    internal val _handleMemberCheckInLiveData = MutableLiveData<Response<CustomerGroupMemberCallback>>()
    val handleMemberCheckInData: LiveData<Response<CustomerGroupMemberCallback>>
        get() = _handleMemberCheckInLiveData

    //-------------------------------------------------------

    fun onTrackerStatusCannotBeHandledByDinnerBell() {
        // postValue queues the value for the main thread, so it can be called from any thread. If
        // several posts happen before that runs, observers receive only the last one.
        _statusCannotBeHandledLiveData.postValue(true)
    }

    fun onDinnerBellActiveStatusForMember() {
        _activeStatusForMemberLiveData.postValue(true)
    }

    fun onTrackerDinnerBellStealingOrder() {
        _dinnerBellSealingLiveData.postValue(true)
    }

    //--------------------------------------------------------

    fun loadInitialStatus(session: MobileAppSession, orderKey: String?, advertisingId: String?) = bgViewModelScope.launch {
        // orderKey and advertisingId are passed to the manager unchanged, even when they are null.
        val status = DinnerBellManager.getInstance().loadCustomerStatus(session, orderKey, advertisingId)
        _loadInitialStatusLiveData.postValue(status)
    }

    fun runContinuousActiveStatus(session: MobileAppSession, groupOrderId: String, advertisingId: String?) = bgViewModelScope.launch {
        // This is the same manager lookup as loadStatusWithGroupOrderId, but the result goes to a
        // separate stream without the id. Each call makes exactly one fetch, and nothing in this
        // class repeats it.
        val groupOrders = DinnerBellManager.getInstance().getGroupOrderByGroupOrderId(session, groupOrderId, advertisingId)
        _runContinuousActiveStatusLiveData.postValue(groupOrders)
    }

    fun loadStatusWithGroupOrderId(session: MobileAppSession, groupOrderId: String, advertisingId: String?) = bgViewModelScope.launch {
        val groupOrders = DinnerBellManager.getInstance().getGroupOrderByGroupOrderId(session, groupOrderId, advertisingId)
        _loadStatusWithGroupOrderIdLiveData.postValue(Pair(groupOrderId, groupOrders))
    }

    fun createGroupAndRingBell(session: MobileAppSession, dto: DinnerBellCreateGroupOrderDTO) = bgViewModelScope.launch {
        val groupOrders = DinnerBellManager.getInstance().createGroupOrder(session, dto)
        _createGroupAndRingBellLiveData.postValue(groupOrders)
    }

    fun ringDinnerBell(session: MobileAppSession) = bgViewModelScope.launch {
        // Only the session is handed to the manager; no group id or DTO is passed from here.
        val groupOrders = DinnerBellManager.getInstance().ringDinnerBell(session)
        _ringDinnerBellLiveData.postValue(groupOrders)
    }

    fun handleMemberCheckIn(session: MobileAppSession, attendance: MemberAttendance, advertisingId: String?) = bgViewModelScope.launch {

        val attendanceAnswer = DinnerBellManager.getInstance().groupOrderMemberCheckIn(
            session,
            attendance,
            advertisingId
        )
        // This stream's Response wraps a non-nullable CustomerGroupMemberCallback, unlike the
        // nullable callbacks on the other request streams.
        _handleMemberCheckInLiveData.postValue(attendanceAnswer)
    }
}
