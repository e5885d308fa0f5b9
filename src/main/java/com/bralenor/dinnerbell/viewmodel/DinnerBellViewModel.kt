/*
 * Runs four network lookups in the background coroutine scope and publishes each outcome through
 * its own LiveData as a loading status paired with the response. Each launch posts IN_PROGRESS,
 * waits on a manager call, then posts SUCCESS with the Response, so observers see two emissions
 * per call. Extra values from the caller, such as the group identifiers or the block-and-finish
 * flag, travel with the response so the observer needs no state of its own. postValue is used
 * because the updates are made off the main thread.
 */
package com.bralenor.dinnerbell.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.dinnerbell.manager.DinnerBellHelper
import com.bralenor.dinnerbell.manager.DinnerBellManager
import com.bralenor.dinnerbell.manager.callback.CustomerGroupOrdersCallback
import com.bralenor.dinnerbell.manager.callback.CustomerTrackCallback
import com.bralenor.dinnerbell.model.DinnerBellCreateGroupOrderDTO
import com.bralenor.dinnerbell.model.DinnerBellNOLOInvite
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.manager.callback.TrackerOrderInfoCallback
import com.bralenor.ecommerce.order.manager.callback.TrackerOrderStatusCallback
import com.bralenor.model.TrackerInfo
import com.bralenor.tracker.TrackerUtil
import kotlinx.coroutines.launch

class DinnerBellViewModel: BaseViewModel() {
    /**
     * In each status pair the payload is null or empty while IN_PROGRESS and holds the Response
     * once SUCCESS is posted.
     */
    private val _loadCustomerStatus = MutableLiveData<Pair<LoadingDataStatus, Response<CustomerTrackCallback>?>>()
    /**
     * The inner list always holds groupId first and groupOrderId second, as built in
     * loadTrackerInformationAndNavigate.
     */
    private val _trackerOrderInfoStatus = MutableLiveData<Pair<LoadingDataStatus, Pair<Response<TrackerOrderStatusCallback>?, List<String>>?>>()
    private val _orderTrackerInfoStatus = MutableLiveData<Pair<LoadingDataStatus, Pair<Response<TrackerOrderInfoCallback>?, Boolean>>>()
    private val _createOrderGroupStatus = MutableLiveData<Pair<LoadingDataStatus, Pair<Response<CustomerGroupOrdersCallback>?, Boolean>>>()


    /**
     * A null invite passes a null order key to the manager, together with the helper's advertising
     * id.
     */
    fun runActiveCheckForOwnerGroup(session: MobileAppSession, dinnerBellNOLOInvite: DinnerBellNOLOInvite?) = bgViewModelScope.launch {
        // start loading
        _loadCustomerStatus.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
        // start api call to load the customer status
        val invite: Response<CustomerTrackCallback> = DinnerBellManager.getInstance().loadCustomerStatus(
            session, dinnerBellNOLOInvite?.orderKey, DinnerBellHelper.getInstance().advertisingId
        )
        // SUCCESS is posted whenever the call returns, so whether the Response carries an error is
        // for the observer to check.
        _loadCustomerStatus.postValue(Pair(LoadingDataStatus.SUCCESS, invite))
    }

    /**
     * Only storeId, orderKey and pulseOrderGuid build the tracker query, while groupId and
     * groupOrderId are passed back untouched with the result.
     */
    fun loadTrackerInformationAndNavigate(session: MobileAppSession, storeId: String, orderKey: String, pulseOrderGuid: String, groupId: String, groupOrderId: String) = bgViewModelScope.launch {
        _trackerOrderInfoStatus.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
        // start api call to track the order

        val trackerOrderStatusResp: Response<TrackerOrderStatusCallback> = DominosSDK.getManagerFactory()
            .getTrackerManager(session)
            .trackOrderByTrackInfoV2(TrackerUtil.getTrackerOrderInfo(storeId, orderKey, pulseOrderGuid))

        // For example, groupId "g1" and groupOrderId "o7" reach the observer as listOf("g1", "o7")
        // beside the tracker response.
        _trackerOrderInfoStatus.postValue(Pair(LoadingDataStatus.SUCCESS, Pair(trackerOrderStatusResp, listOf(groupId, groupOrderId))))
    }

    fun fetchOrderKeyAndCreateGroupOrder(session: MobileAppSession, trackerInfo: TrackerInfo, blockAndFinishAfterExecution: Boolean) = bgViewModelScope.launch {
        // Unlike the tracker status above, the flag is included even in IN_PROGRESS, so the
        // observer knows the mode from the first emission.
        _orderTrackerInfoStatus.postValue(Pair(LoadingDataStatus.IN_PROGRESS, Pair(null, blockAndFinishAfterExecution)))
        val trackerMgr = DominosSDK.getManagerFactory().getTrackerManager(session)

        // Looks up the order by the tracker info's phone number and extension, which is where the
        // order key comes from.
        val trackerOrderInfoCallback: Response<TrackerOrderInfoCallback> = trackerMgr.getOrderTrackInfoByPhoneV2(trackerInfo.phoneNumber, trackerInfo.extension)


        _orderTrackerInfoStatus.postValue(Pair(LoadingDataStatus.SUCCESS, Pair(trackerOrderInfoCallback, blockAndFinishAfterExecution)))
    }

    fun createOrderGroup(session: MobileAppSession, dto: DinnerBellCreateGroupOrderDTO, blockAndFinishAfterExecution: Boolean) = bgViewModelScope.launch {
        // The DTO is handed to the manager unchanged, and the flag is echoed in both emissions.
        _createOrderGroupStatus.postValue(Pair(LoadingDataStatus.IN_PROGRESS, Pair(null, blockAndFinishAfterExecution)))
        // start api call to create the group order
        val dinnerBellCreateGroupOrdersResponse: Response<CustomerGroupOrdersCallback> = DinnerBellManager.getInstance()
            .createGroupOrder(session, dto)
        _createOrderGroupStatus.postValue(Pair(LoadingDataStatus.SUCCESS, Pair(dinnerBellCreateGroupOrdersResponse, blockAndFinishAfterExecution)))
    }

    /**
     * The public properties expose the private MutableLiveData as read-only LiveData, so only this
     * view model can post to them.
     */
    val loadCustomerStatus: LiveData<Pair<LoadingDataStatus, Response<CustomerTrackCallback>?>>
        get() = _loadCustomerStatus

    val trackerOrderInfoStatus: LiveData<Pair<LoadingDataStatus, Pair<Response<TrackerOrderStatusCallback>?, List<String>>?>>
        get() = _trackerOrderInfoStatus

    val orderTrackerInfoStatus: LiveData<Pair<LoadingDataStatus, Pair<Response<TrackerOrderInfoCallback>?, Boolean>>>
        get() = _orderTrackerInfoStatus

    val createOrderGroupStatus: LiveData<Pair<LoadingDataStatus, Pair<Response<CustomerGroupOrdersCallback>?, Boolean>>>
        get() = _createOrderGroupStatus


}
