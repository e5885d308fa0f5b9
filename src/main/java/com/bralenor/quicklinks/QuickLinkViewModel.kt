/*
 * Drives a quick-links screen through three LiveData streams. Customer loyalty is loaded on
 * bgViewModelScope, posting IN_PROGRESS and then SUCCESS, each paired with the caller's isFromCart
 * flag so observers can tell which entry point started the load. The other two streams only ever
 * emit true, as one-shot signals set on the main thread.
 */
package com.bralenor.quicklinks

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class QuickLinkViewModel : BaseViewModel() {

    private val _onLoyaltyRedeemFromMenuOutLiveData = MutableLiveData<Boolean>()
    val onLoyaltyRedeemFromMenuOutData: LiveData<Boolean> get() = _onLoyaltyRedeemFromMenuOutLiveData

    private val _loadCustomerLoyaltyLiveData = MutableLiveData<Pair<LoadingDataStatus, Boolean>>()
    val loadCustomerLoyaltyData: LiveData<Pair<LoadingDataStatus, Boolean>> get() = _loadCustomerLoyaltyLiveData

    private val _onUserSignedOutLiveData = MutableLiveData<Boolean>()
    val onUserSignedOutData: LiveData<Boolean> get() = _onUserSignedOutLiveData

    fun loadCustomerLoyalty(session: MobileAppSession, isFromCart: Boolean): Job {
        return bgViewModelScope.launch {
            _loadCustomerLoyaltyLiveData.postValue(Pair(LoadingDataStatus.IN_PROGRESS, isFromCart))
            val customerManager = DominosSDK.getManagerFactory().getCustomerManager(session)
            // The cast requires the session's customer to be an AuthorizedCustomer; any other type
            // throws ClassCastException, and SUCCESS is then never posted.
            val customer = CustomerAgent.getCustomer(session) as AuthorizedCustomer
            customerManager.loadCustomerLoyalty(customer)
            _loadCustomerLoyaltyLiveData.postValue(Pair(LoadingDataStatus.SUCCESS, isFromCart))
        }
    }

    fun onLoyaltyRedeemFromMenu() {
        // Uses the value setter, which must run on the main thread, unlike the postValue calls
        // made from the background coroutine.
        _onLoyaltyRedeemFromMenuOutLiveData.value = true
    }

    fun onUserSignedOut() {
        _onUserSignedOutLiveData.value = true
    }
}
