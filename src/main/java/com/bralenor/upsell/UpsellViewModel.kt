/*
 * Holds the upsell loading state for a screen and runs a chain of fallbacks on bgViewModelScope.
 * Each service loader posts IN_PROGRESS to upsellList and asks UpsellHelper for suggestions. On
 * success it posts SUCCESS with the list and records the winning source in upsellServiceType; on
 * an empty result it posts FAILED and starts the next loader, and every chain ends at
 * loadDefaultUpsell. The fallbacks are fire-and-forget launches, so callers cannot wait for the
 * whole chain and must observe the LiveData instead.
 */
package com.bralenor.upsell

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.customer.Customer
import com.bralenor.helper.UpsellHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class UpsellViewModel: BaseViewModel() {

    /**
     * The status travels with the list. The list is null while loading and on guest, loyalty and
     * default failures, but carry-out tip and history failures post their empty list instead.
     */
    private val _upsellList = MutableLiveData<Pair<LoadingDataStatus, List<Any>?>>()

    val upsellList: LiveData<Pair<LoadingDataStatus, List<Any>?>>
        get() = _upsellList

    /**
     * Starts at DEFAULT and changes only when a service loader succeeds, so after a fall to the
     * default loader it keeps whatever value it had before.
     */
    var upsellServiceType = UpsellUtil.UpsellServiceType.DEFAULT

    private fun loadGuestUpsell(
        session: MobileAppSession,
        upsellHelper: UpsellHelper,
        nutritionErrorMsg: String
    ) = bgViewModelScope.launch {
        _upsellList.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
        val upsellList = upsellHelper.getUpsellFromService(
            nutritionErrorMsg,
            null,
            3,
            false
        )

        // A guest has no further source to try, so an empty or null reply goes straight to the
        // default loader.
        if (upsellList.isNullOrEmpty()) {
            _upsellList.postValue(Pair(LoadingDataStatus.FAILED, null))
            loadDefaultUpsell(session, upsellHelper, nutritionErrorMsg)
        } else {
            upsellServiceType = UpsellUtil.UpsellServiceType.GUEST
            _upsellList.postValue(
                Pair(LoadingDataStatus.SUCCESS, upsellList))
        }
    }


    private fun loadLoyaltyNonEarnersUpsell(
        session: MobileAppSession,
        upsellHelper: UpsellHelper,
        nutritionErrorMsg: String,
        customerEmptyOrderHistory: Boolean
    ) = bgViewModelScope.launch {
        _upsellList.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
        val upsellList = upsellHelper.getUpsellFromService(
            nutritionErrorMsg,
            null,
            3,
            false
        )

        // The fallback depends on order history: with no past orders it skips the history loader
        // and goes straight to the default one.
        if (upsellList.isNullOrEmpty()) {
            if (customerEmptyOrderHistory) {
                _upsellList.postValue(Pair(LoadingDataStatus.FAILED, null))
                loadDefaultUpsell(session, upsellHelper, nutritionErrorMsg)
            } else {
                loadOrderHistoryUpsell(session, upsellHelper, nutritionErrorMsg)
            }
        } else {
            upsellServiceType = UpsellUtil.UpsellServiceType.LOYALTY
            _upsellList.postValue(
                Pair(LoadingDataStatus.SUCCESS, upsellList))
        }

    }

    /**
     * Only loadDefaultUpsell posts here, and always with SUCCESS; it carries the string codes from
     * getUpsellCodeList rather than the Any items of upsellList.
     */
    private val _loadDefaultUpsell = MutableLiveData<Pair<LoadingDataStatus, List<String>?>>()

    val loadDefaultUpsell: LiveData<Pair<LoadingDataStatus, List<String>?>>
        get() = _loadDefaultUpsell

    private val _defaultUpsell = MutableLiveData<Pair<LoadingDataStatus, List<Any>?>>()

    val defaultUpsell: LiveData<Pair<LoadingDataStatus, List<Any>?>>
        get() = _defaultUpsell

    private val _emptyList = MutableLiveData<Pair<LoadingDataStatus, List<Any>?>>()

    val emptyList: LiveData<Pair<LoadingDataStatus, List<Any>?>>
        get() = _emptyList

    private fun loadCarryOutTipUpsell(
        session: MobileAppSession,
        upsellHelper: UpsellHelper,
        nutritionErrorMsg: String,
        customer: Customer,
    ) {
        // This is posted before the launch, so IN_PROGRESS is queued as soon as the method is
        // called, unlike the guest, loyalty and default loaders, which post it from inside the
        // coroutine.
        _upsellList.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
        bgViewModelScope.launch {
            val upsellList = upsellHelper.getUpsellFromService(
                nutritionErrorMsg,
                null,
                3,
                true
            )

            // No carry-out tip upsell: fall back depending on the kind of customer
            if (upsellList.isEmpty()) {
                // FAILED here followed by IN_PROGRESS in the next loader means observers may see
                // several such pairs before the final value, though postValue can merge posts that
                // arrive close together.
                _upsellList.postValue(Pair(LoadingDataStatus.FAILED, upsellList))
                // Authorized customers try loyalty or history, and any other Customer is treated
                // as a guest. For example, an authorized customer with loyalty off and an empty
                // historicalOrderList goes straight to loadDefaultUpsell.
                if (customer is AuthorizedCustomer) {
                    // The name is fully qualified because this package has its own UpsellUtil
                    // object, which has no isUpsellLoyalty.
                    if (com.bralenor.utils.UpsellUtil.isUpsellLoyalty(session)) {
                        loadLoyaltyNonEarnersUpsell(
                            session = session,
                            upsellHelper = upsellHelper,
                            nutritionErrorMsg = nutritionErrorMsg,
                            customerEmptyOrderHistory = customer.historicalOrderList.isNullOrEmpty()
                        )

                    } else {
                        if (!customer.historicalOrderList.isNullOrEmpty()) {
                            loadOrderHistoryUpsell(
                                session = session,
                                upsellHelper = upsellHelper,
                                nutritionErrorMsg = nutritionErrorMsg
                            )
                        } else {
                            loadDefaultUpsell(
                                session = session,
                                upsellHelper = upsellHelper,
                                nutritionErrorMsg = nutritionErrorMsg
                            )
                        }
                    }
                } else {
                    loadGuestUpsell(
                        session = session,
                        upsellHelper = upsellHelper,
                        nutritionErrorMsg = nutritionErrorMsg
                    )
                }
            } else {
                upsellServiceType = UpsellUtil.UpsellServiceType.COTIP
                _upsellList.postValue(
                    Pair(LoadingDataStatus.SUCCESS, upsellList))
            }
        }

    }

    private fun loadOrderHistoryUpsell(
        session: MobileAppSession,
        upsellHelper: UpsellHelper,
        nutritionErrorMsg: String
    ) {
        _upsellList.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
        bgViewModelScope.launch {
            // Only this loader passes the authorized customer. Its count argument is MIN_COT - 3,
            // which is 5 - 3 = 2, where the other service loaders pass 3.
            val upsellList = upsellHelper.getUpsellFromService(
                nutritionErrorMsg,
                CustomerAgent.getAuthorizedCustomer(session),
                UpsellUtil.MIN_COT - 3,
                false
            )
            if (upsellList.isEmpty()) {
                _upsellList.postValue(
                    Pair(LoadingDataStatus.FAILED, upsellList))
                loadDefaultUpsell(session, upsellHelper, nutritionErrorMsg)
            } else {
                upsellServiceType = UpsellUtil.UpsellServiceType.HISTORY
                _upsellList.postValue(
                    Pair(LoadingDataStatus.SUCCESS, upsellList))
            }
        }
    }

    /**
     * This is the last step of every chain. It fetches codes up to the store's storeUpsellLimit
     * and posts them to loadDefaultUpsell, not upsellList, so upsellList stays at the IN_PROGRESS
     * posted here; observers must watch both.
     */
    fun loadDefaultUpsell(
        session: MobileAppSession,
        upsellHelper: UpsellHelper,
        nutritionErrorMsg: String
    ) = bgViewModelScope.launch {
        _upsellList.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
        val upsellFromProduct = upsellHelper.getUpsellCodeList(
            nutritionErrorMsg,
            session.applicationConfiguration.storeUpsellLimit
        )
        _loadDefaultUpsell.postValue(Pair(LoadingDataStatus.SUCCESS, upsellFromProduct))
    }

    /**
     * Goes straight to the default loader and never sets upsellServiceType to WATERFALL.
     */
    fun loadWaterfallUpsell(
        session: MobileAppSession,
        upsellHelper: UpsellHelper,
        nutritionErrorMsg: String
    ) {
        CustomerAgent.getCustomer(session)


        loadDefaultUpsell(
            session = session,
            upsellHelper = upsellHelper,
            nutritionErrorMsg = nutritionErrorMsg
        )
    }
}
