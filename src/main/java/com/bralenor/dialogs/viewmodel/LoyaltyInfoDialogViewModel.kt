/*
 * Enrolls a signed-in customer in loyalty on a background coroutine and publishes the outcome.
 * Observers of saveCustomerWithLoyaltyStatus see a Pair of LoadingDataStatus and a second value,
 * which is null while IN_PROGRESS and the customer manager's response on SUCCESS.
 */
package com.bralenor.dialogs.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.customer.Customer
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LoyaltyInfoDialogViewModel: BaseViewModel() {

    private val _saveCustomerWithLoyaltyStatus = MutableLiveData<Any>()
    val saveCustomerWithLoyaltyStatus: LiveData<Any>
        get() = _saveCustomerWithLoyaltyStatus

    fun saveCustomerWithLoyalty(session: MobileAppSession, customer: Customer): Job = bgViewModelScope.launch {
        _saveCustomerWithLoyaltyStatus.postValue( LoadingDataStatus.IN_PROGRESS to null )
        // The customer must be an AuthorizedCustomer, because any other Customer makes this cast
        // throw.
        val response = DominosSDK.getManagerFactory().getCustomerManager(session).enrollCustomerInLoyalty(customer as AuthorizedCustomer)
        _saveCustomerWithLoyaltyStatus.postValue( LoadingDataStatus.SUCCESS to response )
    }
}
