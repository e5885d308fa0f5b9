/*
 * Looks up orders for the tracker screen, either by a single order id or by a phone number and
 * extension, and publishes the results through two LiveData streams. Each public lookup launches a
 * coroutine on the background scope, first posts IN_PROGRESS, calls the tracker manager, then
 * turns its callback-based response into a suspend result. Store profiles are loaded on the IO
 * dispatcher and paired with the order data before SUCCESS is posted. An order-id lookup that
 * cannot resolve can fall back to the phone lookup, whose results arrive on the order-list stream
 * instead.
 */
package com.bralenor.tracker.phonetracker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.data.DataProvider
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.manager.callback.TrackerOrderInfoCallback
import com.bralenor.ecommerce.order.manager.callback.TrackerOrderStatusCallback
import com.bralenor.ecommerce.order.models.customer.Customer
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderInfo
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.factory.Factory
import com.bralenor.helper.SharedPreferencesHelper

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Single-order results go to trackOrderStatusLiveData and phone results to ordersLiveData, so
 * observers of one stream do not see updates from the other.
 */
class PhoneTrackerViewModel : BaseViewModel() {
    private val phoneTrackerRepository = PhoneTrackerRepository()
    /**
     * The inner pair is null while IN_PROGRESS or FAILED and only filled on SUCCESS.
     */
    private val _trackOrderStatusLiveData =
        MutableLiveData<Pair<LoadingDataStatus, Pair<TrackerOrderStatus, StoreProfile?>?>>()
    /**
     * Every state carries a list; IN_PROGRESS and FAILED always carry an empty one.
     */
    private val _showLoadingLiveData = MutableLiveData<Pair<LoadingDataStatus, List<OrderItem>>>()

    /**
     * Bridges the callback API to a suspend call: failure resumes with null and "no orders found"
     * with an empty list, so callers can tell the two apart; the caller stays suspended until one
     * callback runs.
     */
    private suspend fun getOrderList(response: Response<TrackerOrderInfoCallback>): List<TrackerOrderInfo>? {
        return suspendCoroutine { cont ->
            response.setCallback(
                object : TrackerOrderInfoCallback {
                    override fun onTrackerSuccess(
                        trackerOrderInfos: List<TrackerOrderInfo>?,
                    ) {
                        cont.resume(trackerOrderInfos)
                    }

                    override fun onTrackerFailure() {
                        cont.resume(null)
                    }

                    override fun onTrackerNoOrdersFound() {
                        cont.resume(emptyList())
                    }
                }
            ).execute()
        }
    }

    /**
     * Posts to trackOrderStatusLiveData, except when it falls back to the phone lookup, which
     * posts to ordersLiveData.
     */
    fun getOrderListByOrderId(
        oid: String,
        session: MobileAppSession,
        phoneNumber: String? = null,
        extension: String? = null,
    ): Job = bgViewModelScope.launch {
        _trackOrderStatusLiveData.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))

        // the first five characters of the order id are the store id
        val storeId = oid.slice(0..4)
        val trackerApi = DominosSDK.getManagerFactory().getTrackerManager(session)
        val result = trackerApi.trackOrderByOrderId(storeId, oid)
        // -1: request failed, 0: success
        when (result.status) {
            -1 -> {
                _trackOrderStatusLiveData.postValue(Pair(
                        LoadingDataStatus.FAILED,
                        null
                    ))
            }

            0 -> {
                val orderStatus = getValue(result)
                // The profile is loaded even when orderStatus is null, because both must be
                // non-null to post SUCCESS.
                val storeProfile = getStoreProfile(storeId, session)

                if (orderStatus != null && storeProfile != null) {
                    _trackOrderStatusLiveData.postValue(Pair(
                            LoadingDataStatus.SUCCESS,
                            Pair(orderStatus, storeProfile)
                        ))
                } else if (phoneNumber != null && extension != null) {
                    // This launches a separate job that reports on ordersLiveData, so
                    // trackOrderStatusLiveData keeps its IN_PROGRESS value.
                    getOrderListForPhoneNumber(phoneNumber, extension, session)
                } else {
                    _trackOrderStatusLiveData.postValue(Pair(LoadingDataStatus.FAILED, null))
                }
            }
        }
    }

    /**
     * Results, including the empty "no orders" case, are posted only to ordersLiveData.
     */
    fun getOrderListForPhoneNumber(
        phone: String,
        extension: String,
        session: MobileAppSession
    ): Job = bgViewModelScope.launch {
        _showLoadingLiveData.postValue(Pair(LoadingDataStatus.IN_PROGRESS, emptyList<OrderItem>()))

        val trackerApi = DominosSDK.getManagerFactory().getTrackerManager(session)
        val result = trackerApi.getOrderTrackInfoByPhoneV2(phone, extension)
        // -1: request failed, -2: no orders, 0: success
        when (result.status) {
            -1 -> {
                _showLoadingLiveData.postValue(Pair(LoadingDataStatus.FAILED, emptyList<OrderItem>()))
            }
            -2 -> {
                // No orders is reported as SUCCESS with an empty list, so the UI can show "none
                // found" rather than an error.
                _showLoadingLiveData.postValue(Pair(LoadingDataStatus.SUCCESS, emptyList<OrderItem>()))
            }
            0 -> {
                // Only a failure callback (null) aborts here; an empty list from "no orders found"
                // continues through the steps below.
                val orderList = getOrderList(result) ?: run {
                    _showLoadingLiveData.postValue(Pair(LoadingDataStatus.FAILED, emptyList<OrderItem>()))
                    return@launch
                }
                val storeIdList = phoneTrackerRepository.getStoreListToFetch(orderList)

                // Each profile loads concurrently in a child of this coroutine, and awaitAll
                // returns them in storeIdList order.
                val storeProfileList =
                    storeIdList.map { async { getStoreProfile(it, session) } }.awaitAll()

                // A single missing store profile fails the whole list rather than showing a
                // partial one.
                if (storeProfileList.contains(null)) {
                    _showLoadingLiveData.postValue(Pair(LoadingDataStatus.FAILED, emptyList<OrderItem>()))
                } else {
                    _showLoadingLiveData.postValue(Pair(
                            LoadingDataStatus.SUCCESS,
                            phoneTrackerRepository.composeOrderItemList(
                                orderList,
                                storeProfileList.filterNotNull()
                            )
                        ))
                }
            }
        }
    }

    /**
     * Returns the pair produced by the repository for the saved preferences and customer.
     */
    fun getPhoneNumber(sharedPreferencesHelper: SharedPreferencesHelper, customer: Customer):
            Pair<String, String> {
        return phoneTrackerRepository.getPhoneNumber(sharedPreferencesHelper, customer)
    }

    /**
     * Read-only views so only this view model can post values.
     */
    internal val ordersLiveData: LiveData<Pair<LoadingDataStatus, List<OrderItem>>> get() = _showLoadingLiveData

    internal val trackOrderStatusLiveData: LiveData<Pair<LoadingDataStatus, Pair<TrackerOrderStatus, StoreProfile?>?>> get() =
        _trackOrderStatusLiveData

    /**
     * Runs the blocking profile load on the IO dispatcher; null means the profile could not be
     * loaded.
     */
    suspend fun getStoreProfile(storeId: String, session: MobileAppSession): StoreProfile? =
        withContext(Dispatchers.IO) {
            DataProvider.getPowerDataSource()
                .loadStoreProfile(session.market, session.locale, storeId)
        }

    /**
     * Same callback-to-suspend bridge as getOrderList, with null meaning the status request
     * failed.
     */
    private suspend fun getValue(response: Response<TrackerOrderStatusCallback>): TrackerOrderStatus? {
        return suspendCoroutine { cont ->
            response.setCallback(
                object : TrackerOrderStatusCallback {
                    override fun onTrackerSuccess(orderStatus: TrackerOrderStatus) {
                        cont.resume(orderStatus)
                    }

                    override fun onTrackerFailure() {
                        cont.resume(null)
                    }
                }
            )
                .execute()
        }
    }

    /**
     * The caller supplies the store profile, so no profile request is made here.
     */
    fun fetchOrderStatus(
        trackerOrderInfo: TrackerOrderInfo,
        session: MobileAppSession,
        storeProfile: StoreProfile
    ): Job = bgViewModelScope.launch {
        _trackOrderStatusLiveData.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))

        val trackerApi = DominosSDK.getManagerFactory().getTrackerManager(session)
        val result = trackerApi.trackOrderByTrackInfoV2(trackerOrderInfo)
        // -1: request failed
        when (result.status) {
            -1 -> {
                _trackOrderStatusLiveData.postValue(Pair(
                        LoadingDataStatus.FAILED,
                        null
                    ))
            }

            else -> {
                val orderStatus = getValue(result) ?: run {
                    _trackOrderStatusLiveData.postValue(Pair(LoadingDataStatus.FAILED, null))
                    return@launch
                }
                // For curbside orders the store's id, postal code and region are pushed to the
                // remote configuration before SUCCESS is posted.
                if (orderStatus.getServiceMethod() == ServiceMethod.CARSIDE) {
                    Factory.getRemoteConfiguration().updateStoreId(
                        storeProfile.storeId,
                        storeProfile.postalCode,
                        storeProfile.region
                    )
                }

                _trackOrderStatusLiveData.postValue(Pair(
                        LoadingDataStatus.SUCCESS,
                        Pair(orderStatus, storeProfile)
                    ))
            }
        }
    }
}
