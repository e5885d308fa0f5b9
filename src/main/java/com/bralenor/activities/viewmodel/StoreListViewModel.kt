/*
 * Drives a store-selection screen: one coroutine action creates a carryout order for a chosen
 * store, and two alternative lookups find stores by street and zip or by coordinates. Each action
 * posts an in-progress pair, waits for its call, then posts a success pair, so observers see the
 * stage before the data. Both lookups write the same LiveData, so whichever finishes last sets its
 * value.
 */
package com.bralenor.activities.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.utils.OrderHandler
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.launch

class StoreListViewModel : BaseViewModel(){

    private val _createOrderCarryoutStatus = MutableLiveData<Pair<LoadingDataStatus, Response<*>?>>()
    val createOrderCarryoutStatus : LiveData<Pair<LoadingDataStatus, Response<*>?>> = _createOrderCarryoutStatus

    /**
     * The payload is typed Any?: null while in progress, and on success a Pair of the located
     * stores and the zip code, which observers must cast.
     */
    private val _locateStoresStatus = MutableLiveData<Pair<LoadingDataStatus, Any?>>()
    val locateStoresStatus : LiveData<Pair<LoadingDataStatus, Any?>> = _locateStoresStatus

    fun onStoreListSelected(session: MobileAppSession, storeId: String) =
        bgViewModelScope.launch {
            _createOrderCarryoutStatus.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
            val order = OrderHandler.createOrderForCarryout(session, storeId)
            _createOrderCarryoutStatus.postValue(Pair(LoadingDataStatus.SUCCESS, order))
        }

    fun locateStores(session: MobileAppSession, street: String, zipCode: String) =
        bgViewModelScope.launch {
            _locateStoresStatus.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
            val storeLocatorManager = DominosSDK.getManagerFactory().getStoreLocatorManager(session)
            val locatedStores = storeLocatorManager.locateStores(street, zipCode)
            _locateStoresStatus.postValue(Pair(LoadingDataStatus.SUCCESS, Pair(locatedStores, zipCode)))

        }
    fun locateStoresALSEA(session: MobileAppSession, zipCode: String, latlng: LatLng) =
        bgViewModelScope.launch {
            _locateStoresStatus.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
            val storeLocatorManager = DominosSDK.getManagerFactory().getStoreLocatorManager(session)
            // Searches by coordinates with a fixed 5000.0 third argument; zipCode plays no part in
            // the search and is only echoed back in the result.
            val locatedStores = storeLocatorManager.locateStoresByLatLng(latlng.latitude, latlng.longitude, 5000.0)
            _locateStoresStatus.postValue(Pair(LoadingDataStatus.SUCCESS, Pair(locatedStores, zipCode)))

        }

}
