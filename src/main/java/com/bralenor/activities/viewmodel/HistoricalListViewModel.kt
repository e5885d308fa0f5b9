/*
 * Turns a past order into a new order in the background and reports progress through one LiveData
 * of status and response pairs.
 */
package com.bralenor.activities.viewmodel

import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.models.order.HistoricalOrder
import com.bralenor.utils.OrderHandler
import kotlinx.coroutines.launch

class HistoricalListViewModel : BaseViewModel() {

    private val _createNewOrderFromHistoricalOrder = MutableLiveData<Pair<LoadingDataStatus, Response<*>?>>()
    val createNewOrderFromHistoricalOrder: MutableLiveData<Pair<LoadingDataStatus, Response<*>?>>
        get() = _createNewOrderFromHistoricalOrder

    fun createNewOrderFromHistoricalOrder(session: MobileAppSession, order: HistoricalOrder) {
        // IN_PROGRESS is posted before the coroutine starts, so observers see loading at once.
        _createNewOrderFromHistoricalOrder.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
        bgViewModelScope.launch {
            val response = OrderHandler.createNewOrderFromHistoricalOrder(session, order)
            // SUCCESS is posted whatever the response holds, so observers must read the response
            // itself to learn the outcome.
            _createNewOrderFromHistoricalOrder.postValue(Pair(LoadingDataStatus.SUCCESS, response))
        }
    }
}
