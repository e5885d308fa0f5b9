/*
 * Fetches address typeahead data for an address form: states, cities, neighborhoods and
 * neighborhoods by postal code, always for the fixed COUNTRY code. Each fetch runs in its own
 * coroutine on bgViewModelScope and publishes through its own LiveData. postValue is used because
 * results arrive off the main thread. Each fetch returns its Job so the caller can cancel it or
 * wait on it. The caller chains the calls by passing the chosen state and then city. A null result
 * is posted as an empty list, so observers never receive null from these fetches.
 */
package com.bralenor.fragment.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.data.DataProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AddressHouseAlseaViewModel : BaseViewModel() {

    /**
     * Carries a loading status with the states, for screens that show progress. It is fed only by
     * getStatesMXPair.
     */
    private val _statesMxPair = MutableLiveData<Pair<LoadingDataStatus, List<String>>>()
    private val _statesMx = MutableLiveData<List<String>>()
    val statesMx: LiveData<List<String>> get() = _statesMx
    val statesMxPair: LiveData<Pair<LoadingDataStatus, List<String>>> get() = _statesMxPair

    private val _cities_mx = MutableLiveData<List<*>>()

    private val _neighborhoods_mx = MutableLiveData<List<*>>()

    private val _neighborhoodsByPostalCode = MutableLiveData<List<*>>()


    val neighborhoodsByPostalCode: LiveData<List<*>> get() = _neighborhoodsByPostalCode
    /**
     * If two fetches finish close together, postValue may deliver only the last list to observers.
     */
    fun getStatesMX(session: MobileAppSession): Job {
        return bgViewModelScope.launch {
            val result = DataProvider.getsStoreLocatorTypeaheadDataSource()
                .getStates(
                    session.market,
                    session.locale,
                    COUNTRY
                )
            _statesMx.postValue(
                result?.states ?: emptyList()
            )
        }
    }

    fun getCitiesMX(session: MobileAppSession, state: String): Job {
        return bgViewModelScope.launch {
            val result = DataProvider.getsStoreLocatorTypeaheadDataSource()
                .getCities(
                    session.market,
                    session.locale,
                    COUNTRY,
                    state
                )
            _cities_mx.postValue(
                result?.cities ?: emptyList<Any>()
            )
        }
    }
    val citiesMx: LiveData<List<*>> get() = _cities_mx

    fun getNeighborhoodsMX(session: MobileAppSession, state: String, city: String): Job {
        return bgViewModelScope.launch {
            val result = DataProvider.getsStoreLocatorTypeaheadDataSource()
                .getNeighborhoods(
                    session.market,
                    session.locale,
                    COUNTRY,
                    state,
                    city
                )
            _neighborhoods_mx.postValue(
                result?.neighborhoods ?: emptyList<Any>()
            )
        }
    }
    val neighborhoodsMx: LiveData<List<*>> get() = _neighborhoods_mx

    /**
     * Posts IN_PROGRESS with an empty list before the request. It then posts SUCCESS even when the
     * result is null, again with an empty list. Because postValue can merge quick updates,
     * observers may see only SUCCESS.
     */
    fun getStatesMXPair(session: MobileAppSession): Job {
        return bgViewModelScope.launch {
            _statesMxPair.postValue(
                Pair(LoadingDataStatus.IN_PROGRESS, emptyList())
            )
            val result = DataProvider.getsStoreLocatorTypeaheadDataSource()
                .getStates(
                    session.market,
                    session.locale,
                    COUNTRY
                )
            _statesMxPair.postValue(
                Pair(LoadingDataStatus.SUCCESS, result?.states ?: emptyList())
            )

        }
    }

    /**
     * Here the result is the list itself, unlike the other fetches, which read a field of the
     * result.
     */
    fun getNeighborhoodsByPostalCode(session: MobileAppSession, postalCode: String): Job {
        return bgViewModelScope.launch {
            val result = DataProvider.getsStoreLocatorTypeaheadDataSource()
                .getNeighborhoodsByPostalCode(
                    session.market,
                    session.locale,
                    COUNTRY,
                    postalCode
                )
            _neighborhoodsByPostalCode.postValue(
                result ?: emptyList<Any>()
            )
        }
    }

    companion object {
        /**
         * Sent with every request.
         */
        private const val COUNTRY = "MX"
    }
}
