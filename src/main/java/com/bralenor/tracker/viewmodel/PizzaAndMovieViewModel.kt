/*
 * Claims the fixed offer id for an order and publishes a status paired with the URL it gets back.
 * getEpixPromoUrl posts IN_PROGRESS with no URL, then asks the target-offers data source to assign
 * a code for the order GUID.
 */
package com.bralenor.tracker.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.factory.DataSourceFactory
import com.bralenor.targetoffers.model.OfferClaimRequest
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PizzaAndMovieViewModel: BaseViewModel() {

    companion object {
        private const val EPIX_PROMO = "epix"
    }

    private val _getPamUrlLiveData = MutableLiveData<Pair<LoadingDataStatus, String?>>()
    val getPamUrlLiveData: LiveData<Pair<LoadingDataStatus, String?>> = _getPamUrlLiveData

    fun getEpixPromoUrl(pulseOrderGuid: String) = bgViewModelScope.launch {
        _getPamUrlLiveData.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))

        val nedDataSource = DataSourceFactory.targetOffersDataSource
        val offerClaimRequest = OfferClaimRequest(offerId = EPIX_PROMO, pulseOrderGuid = pulseOrderGuid)
        val pamUrl = nedDataSource.assignThirdPartyCode(offerClaimRequest)
        // A null reply is the only failure signal; any other reply is posted as SUCCESS with that
        // URL.
        if (pamUrl != null) {
            _getPamUrlLiveData.postValue(Pair(LoadingDataStatus.SUCCESS, pamUrl))
        } else {
            _getPamUrlLiveData.postValue(Pair(LoadingDataStatus.FAILED, null))
        }
    }
}
