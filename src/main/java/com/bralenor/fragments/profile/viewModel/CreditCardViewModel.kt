/*
 * Loads an authorized customer's saved credit cards in a coroutine and exposes the load status
 * paired with the list as LiveData. Each call first posts IN_PROGRESS with an empty list. It then
 * posts SUCCESS with the loaded list, or FAILED with an empty list when the data source returns
 * null.
 */
package com.bralenor.fragments.profile.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.FlavorConsts
import com.bralenor.android.sdk.common.LocalizationUtil
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.data.DataProvider
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import kotlinx.coroutines.launch

class CreditCardViewModel: BaseViewModel() {
    private val _creditCardList: MutableLiveData<Pair<LoadingDataStatus, List<*>>> =
        MutableLiveData<Pair<LoadingDataStatus, List<*>>>()

    /**
     * Returns the launched Job. postValue delivers on the main thread, and values posted in quick
     * succession may be collapsed so observers see only the last one.
     */
    fun creditCardList(customer: AuthorizedCustomer) = bgViewModelScope.launch {
        _creditCardList.postValue(Pair(LoadingDataStatus.IN_PROGRESS, mutableListOf<Any>()))
        val data =  DataProvider.getPowerDataSource()
            .loadAllCreditCards(FlavorConsts.MARKET, LocalizationUtil.getPhoneLocale(),customer)
        if(data != null){
            _creditCardList.postValue(Pair(LoadingDataStatus.SUCCESS, data))
        }else{
            _creditCardList.postValue(Pair(LoadingDataStatus.FAILED, mutableListOf<Any>()))
        }
    }
    val creditCardList: LiveData<Pair<LoadingDataStatus,List<*>>>  get() = _creditCardList
}
