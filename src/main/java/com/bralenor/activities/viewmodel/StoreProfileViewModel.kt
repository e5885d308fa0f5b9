/*
 * Backs a store-profile screen with two coroutine actions: creating a carryout order for the shown
 * store and loading that store's profile for map display. Order creation reports an in-progress
 * pair and then a success pair, while the profile load posts only its result, with no progress
 * stage.
 */
package com.bralenor.activities.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.data.DataProvider
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore
import com.bralenor.utils.OrderHandler
import kotlinx.coroutines.launch

class StoreProfileViewModel : BaseViewModel(){

    private val _createOrderStatus = MutableLiveData<Pair<LoadingDataStatus, Response<*>?>>()
    val createOrderStatus : LiveData<Pair<LoadingDataStatus, Response<*>?>> = _createOrderStatus

    private val _loadMapDataStatus = MutableLiveData<Any?>()
    val loadMapDataStatus : LiveData<Any?> = _loadMapDataStatus

    fun createOrderForCarryout(session: MobileAppSession, locatorStore: LocatorStore) =
        bgViewModelScope.launch {
            _createOrderStatus.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
            // Only the store's id is passed on; the rest of LocatorStore is not used here.
            val order = OrderHandler.createOrderForCarryout(session, locatorStore.id)
            _createOrderStatus.postValue(Pair(LoadingDataStatus.SUCCESS, order))
        }

    fun loadMapData(session: MobileAppSession, storeId: String) = bgViewModelScope.launch {
        // Market and locale come from the session, so the profile is requested for the session's
        // current settings.
        val profile = DataProvider.getPowerDataSource().loadStoreProfile(session.market,
            session.locale, storeId)
        _loadMapDataStatus.postValue(profile)
    }
}
