/*
 * Loads a customer's detail from the wow-plus data source and asks it to send an email, both on
 * the background coroutine scope. Each call publishes its progress and outcome as a
 * status-and-detail pair through its own LiveData. It posts IN_PROGRESS first, then SUCCESS with
 * the returned detail, or FAILED when the data source returns null. Both calls pass the market
 * constant and the phone locale.
 */
package com.bralenor.wow_plus.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.FlavorConsts
import com.bralenor.android.sdk.common.LocalizationUtil
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.data.DataProvider
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.wow_plus.WowPlusCustomerDetail
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class WowPlusViewModel : BaseViewModel() {
    private val _wowPlusDetail = MutableLiveData<Pair<LoadingDataStatus, WowPlusCustomerDetail>>()
    private val _sendEmail = MutableLiveData<Pair<LoadingDataStatus, WowPlusCustomerDetail>>()

    fun wowPlusDetail(customer: AuthorizedCustomer): Job = bgViewModelScope.launch {
        // An empty WowPlusCustomerDetail fills the pair, so observers never see a null detail.
        // postValue is needed because this runs off the main thread, and posts made in quick
        // succession may reach observers only as the latest one.
        _wowPlusDetail.postValue(LoadingDataStatus.IN_PROGRESS to WowPlusCustomerDetail())
        val result = DataProvider.getWowPlusDetailDataSource().getWowPlusDetail(
            customer,
            FlavorConsts.MARKET,
            LocalizationUtil.getPhoneLocale()
        )
        // For example, a null result from the data source is posted as (FAILED,
        // WowPlusCustomerDetail()).
        _wowPlusDetail.postValue(result?.let {
            LoadingDataStatus.SUCCESS to it
        } ?: LoadingDataStatus.FAILED to WowPlusCustomerDetail())
    }

    fun sendEmail(customer: AuthorizedCustomer): Job = bgViewModelScope.launch {
        _sendEmail.postValue(LoadingDataStatus.IN_PROGRESS to WowPlusCustomerDetail())
        val result = DataProvider.getWowPlusDetailDataSource().sendWowPlusEmail(
            customer,
            FlavorConsts.MARKET,
            LocalizationUtil.getPhoneLocale()
        )
        _sendEmail.postValue(result?.let {
            LoadingDataStatus.SUCCESS to it
        } ?: LoadingDataStatus.FAILED to WowPlusCustomerDetail())
    }

    /**
     * These are read-only views of the private LiveData and share names with the launcher
     * functions. Observe these properties and call the functions to start the work.
     */
    val wowPlusDetail: LiveData<Pair<LoadingDataStatus, WowPlusCustomerDetail>>
        get() = _wowPlusDetail
    val sendEmail: LiveData<Pair<LoadingDataStatus, WowPlusCustomerDetail>>
        get() = _sendEmail
}
