/*
 * Exposes delivery-order state for a saved-address screen through read-only LiveData backed by
 * private mutable copies. createOrderForDelivery launches a coroutine that posts an in-progress
 * pair, awaits OrderHandler, then posts a success pair carrying the returned Response.
 * navigateToNewAddress signals navigation by setting a flag.
 */
package com.bralenor.activities.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.models.customer.CustomerAddress
import com.bralenor.utils.OrderHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SavedAddressViewModel : BaseViewModel(){

    /**
     * The first element is the stage; the second is null while in progress and holds the
     * OrderHandler result once done.
     */
    private val _createOrderForDeliveryStatus = MutableLiveData<Pair<LoadingDataStatus, Response<*>?>>()
    val createOrderForDeliveryStatus : LiveData<Pair<LoadingDataStatus, Response<*>?>> = _createOrderForDeliveryStatus

    private val _navigateToDelivery = MutableLiveData<Boolean>()
    val navigateToDelivery : LiveData<Boolean> = _navigateToDelivery

    fun navigateToNewAddress(){
        // Assigning value directly, unlike postValue, must happen on the main thread.
        _navigateToDelivery.value = true
    }

    fun createOrderForDelivery(session: MobileAppSession, selectedAddress: CustomerAddress): Job = bgViewModelScope.launch {
        _createOrderForDeliveryStatus.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
        val updateDetails = OrderHandler.createOrderForDelivery(session, selectedAddress)
        _createOrderForDeliveryStatus.postValue(Pair(LoadingDataStatus.SUCCESS, updateDetails))
    }

}
