/*
 * Runs the home screen's background tasks: loyalty enrollment, the recent-order check, rebuilding
 * an order from history and an A/B test fetch. Each task has a private MutableLiveData exposed
 * read-only and reports a LoadingDataStatus, first IN_PROGRESS and then a result, sometimes paired
 * with data. Work runs in bgViewModelScope, so results go out through postValue. The two methods
 * that set IN_PROGRESS through value must be called on the main thread, as LiveData requires.
 */
package com.bralenor.loadingscreen.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.config.ConfigABTestKey
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.NewOrderFromHistoricalOrderCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.order.HistoricalOrder
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.factory.Factory
import com.bralenor.helper.LoyaltyHelper
import com.bralenor.utils.CustomerUtil
import com.bralenor.utils.OrderHandler
import kotlinx.coroutines.launch

class HomeViewModel : BaseViewModel() {

    private val _activateCustomerStatus = MutableLiveData<LoadingDataStatus>()
    private val _checkOrdersStatus = MutableLiveData<Pair<LoadingDataStatus, TrackerOrderStatus?>>()
    private val _createNewOrderFromHistoricalOrder = MutableLiveData<Pair<LoadingDataStatus, Response<NewOrderFromHistoricalOrderCallback>?>>()
    private val _loadABTestLiveData = MutableLiveData<Pair<LoadingDataStatus, Boolean>>()

    val activateCustomerStatus: LiveData<LoadingDataStatus>
        get() = _activateCustomerStatus

    val createNewOrderFromHistoricalOrder: LiveData<Pair<LoadingDataStatus, Response<NewOrderFromHistoricalOrderCallback>?>>
        get() = _createNewOrderFromHistoricalOrder

    val loadABTestLiveData: LiveData<Pair<LoadingDataStatus, Boolean>>
        get() = _loadABTestLiveData

    val checkOrdersStatus: LiveData<Pair<LoadingDataStatus, TrackerOrderStatus?>>
        get() = _checkOrdersStatus

    /**
     * Tags the customer with an enrollment source before asking the customer manager to enroll
     * them in loyalty. The cast assumes the session holds an AuthorizedCustomer; if it does not, a
     * ClassCastException ends the coroutine after only IN_PROGRESS has been posted.
     */
    fun activateCustomer(session: MobileAppSession) = bgViewModelScope.launch {
        _activateCustomerStatus.postValue(LoadingDataStatus.IN_PROGRESS)
        val currentCustomer = CustomerAgent.getCustomer(session)
        currentCustomer.enrollmentSourceTag = "LoyaltyBanner_Activate"
        val customerResponse = DominosSDK.getManagerFactory().getCustomerManager(session)
            .enrollCustomerInLoyalty(currentCustomer as AuthorizedCustomer)
        // Status 0 is success: it sets the new-member flags and posts the enrolled event. Status
        // -2 tracks an error before posting FAILED, and any other status posts FAILED without
        // tracking.
        when (customerResponse.status) {
            -2 -> {
                Analytics.trackError("Home Page", "Failed to enroll profiled user in loyalty");
                _activateCustomerStatus.postValue(LoadingDataStatus.FAILED)
            }

            0 -> {
                LoyaltyHelper(session).setNewLoyaltyMemberFlags()
                Analytics.postLoyaltyEnrolledEvent("Rewards Learn More Interstitial Logged In")
                _activateCustomerStatus.postValue(LoadingDataStatus.SUCCESS)
            }

            else -> {
                _activateCustomerStatus.postValue(LoadingDataStatus.FAILED)
            }
        }
    }

    fun checkOrdersPlacedInLastTwoHours(session: MobileAppSession) =
        bgViewModelScope.launch {
            _checkOrdersStatus.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
            val trackerOrderStatus = CustomerUtil.checkUserOrdersPlacedInLastTwoHours(session)
            // The safe call skips this when no order is found; only a carside order moves the
            // remote configuration to that order's store.
            if(trackerOrderStatus?.serviceMethod == ServiceMethod.CARSIDE){
                Factory.getRemoteConfiguration().updateStoreId(trackerOrderStatus.storeId,null,null)
            }
            // SUCCESS is posted even when no recent order exists, and observers see that case as a
            // null second value.
            _checkOrdersStatus.postValue(Pair(LoadingDataStatus.SUCCESS,trackerOrderStatus))
        }

    fun createNewOrderFromHistoricalOrder(
        session: MobileAppSession,
        order: HistoricalOrder
    ) {
        // Set synchronously so that observers see IN_PROGRESS before the coroutine starts. SUCCESS
        // is posted whatever the Response holds, so callers must inspect the Response itself.
        _createNewOrderFromHistoricalOrder.value = Pair(LoadingDataStatus.IN_PROGRESS, null)
        bgViewModelScope.launch {
            _createNewOrderFromHistoricalOrder.postValue(Pair(
                LoadingDataStatus.SUCCESS,
                OrderHandler.createNewOrderFromHistoricalOrder(session,order)
            ))
        }
    }

    /**
     * Prefers the session's service method, then the first recent order's, then UNKNOWN, so the
     * result is never null despite the nullable type. For example, a session with no method and a
     * first recent order of CARSIDE gives CARSIDE.
     */
    fun getServiceMethodType(session: MobileAppSession): ServiceMethod? {
        val recentOrder = CustomerUtil.getRecentOrders(session)?.firstOrNull()
        return session.orderData.serviceMethod ?: recentOrder?.serviceMethod ?: ServiceMethod.UNKNOWN
    }

    fun loadABTestOrderSettings(isCarryout: Boolean, session: MobileAppSession) {
        _loadABTestLiveData.value = Pair(LoadingDataStatus.IN_PROGRESS, isCarryout)
        // The fetch's outcome isn't checked; SUCCESS follows once it returns, and isCarryout is
        // passed back unchanged so the observer knows which choice started the load.
        bgViewModelScope.launch {
            Factory.getRemoteConfiguration().fetchTargetLocation(ConfigABTestKey.TEST_ORDER_SETTINGS_CONSOLIDATION, session)
            _loadABTestLiveData.postValue(Pair(LoadingDataStatus.SUCCESS, isCarryout))
        }
    }
}
