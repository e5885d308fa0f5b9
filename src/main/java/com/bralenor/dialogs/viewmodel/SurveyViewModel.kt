/*
 * Loads a customer's order history for the survey dialog and records a survey status against one
 * order, each on a background coroutine. Both calls go to the survey data source with the market,
 * the phone locale and the session's customer. The customer is passed when it is an
 * AuthorizedCustomer and null otherwise. Each call posts IN_PROGRESS first, then SUCCESS with the
 * response, or FAILED when the source returns null.
 */
package com.bralenor.dialogs.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.FlavorConsts
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.LocalizationUtil
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.data.DataProvider
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.customer.Customer
import com.bralenor.ecommerce.order.models.customer.CustomerOrders
import com.bralenor.ecommerce.order.models.customer.CustomerOrdersRequest
import com.bralenor.ecommerce.order.models.customer.OrderForSurvey
import com.bralenor.ecommerce.order.models.dto.MetaData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SurveyViewModel : BaseViewModel() {

    private val _orderHistoryStatus = MutableLiveData<Pair<LoadingDataStatus, CustomerOrders?>>()
    val orderHistoryStatus: LiveData<Pair<LoadingDataStatus, CustomerOrders?>>
        get() = _orderHistoryStatus

    private val _orderStatus = MutableLiveData<Pair<LoadingDataStatus, Void?>>()
    val orderStatus: LiveData<Pair<LoadingDataStatus, Void?>>
        get() = _orderStatus

    fun getOrderHistoryData(session: MobileAppSession): Job = bgViewModelScope.launch {
        _orderHistoryStatus.postValue(LoadingDataStatus.IN_PROGRESS to null)
        // getAuthorizedCustomer returns null for a guest, so in that case the source is called
        // without a customer.
        val response =
            DataProvider.getSurveyDataSource().getOrderHistoryData(FlavorConsts.MARKET, LocalizationUtil.getPhoneLocale(), "", getAuthorizedCustomer(session))
        if (response != null) {
            _orderHistoryStatus.postValue(LoadingDataStatus.SUCCESS to response)
        } else {
            _orderHistoryStatus.postValue(LoadingDataStatus.FAILED to null)
        }
    }

    /**
     * Narrows the session's customer by type: an AuthorizedCustomer is returned as it is, and any
     * other Customer gives null.
     */
    private fun getAuthorizedCustomer(mobileAppSession: MobileAppSession): AuthorizedCustomer? {
        val customer: Customer = CustomerAgent.getCustomer(mobileAppSession)
        var authorizedCustomer: AuthorizedCustomer? = null
        if (customer is AuthorizedCustomer) {
            authorizedCustomer = customer
        }
        return authorizedCustomer
    }

    /**
     * The status string goes to the source unchanged, together with orderId, which picks the order
     * to update.
     */
    fun updateOrder(orderId: String, session: MobileAppSession, status: String): Job = bgViewModelScope.launch {
        _orderStatus.postValue(LoadingDataStatus.IN_PROGRESS to null)
        // Builds the request from new objects and assigns only one value, which ends up at
        // request.order.metaData.surveyStatus.
        val orderForSurvey = CustomerOrdersRequest()
        val orderToUpdate = OrderForSurvey()
        val existingMetadata = MetaData()
        existingMetadata.surveyStatus = status
        orderToUpdate.metaData = existingMetadata
        orderForSurvey.order = orderToUpdate
        val response = DataProvider.getSurveyDataSource().updateSurveyStatus(FlavorConsts.MARKET, LocalizationUtil.getPhoneLocale(), "", getAuthorizedCustomer(session),
            orderId, orderForSurvey
        )
        if (response != null) {
            // Type arguments are erased, so this cast is not checked at runtime and the posted
            // pair still holds the response in its second slot.
            @Suppress("UNCHECKED_CAST")
            _orderStatus.postValue((LoadingDataStatus.SUCCESS to response) as Pair<LoadingDataStatus, Void?>)
        } else {
            _orderStatus.postValue(LoadingDataStatus.FAILED to null)
        }
    }

}
