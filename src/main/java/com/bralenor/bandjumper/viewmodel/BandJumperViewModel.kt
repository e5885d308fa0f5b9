/*
 * Runs two background calls on bgViewModelScope and reports each through its own LiveData as a
 * status paired with data. getBandJumperData stores the program name and the first campaign
 * customer found. activateBandJumper uses both of these, sending a copy of that customer with the
 * bonus switched on, so without a successful load it can only report a failure.
 */
package com.bralenor.bandjumper.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.bandjumper.model.BandJumperAttr
import com.bralenor.bandjumper.model.BandJumperData
import com.bralenor.bandjumper.model.BandJumperDto
import com.bralenor.bandjumper.model.CampaignCustomer
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.factory.DataSourceFactory
import com.bralenor.utils.AlertType
import kotlinx.coroutines.launch

/**
 * Loads the customer's standing in the loyalty campaign and activates its bonus. A failed
 * activation reports an alert; after the first, one for repeated failures.
 */
class BandJumperViewModel : BaseViewModel() {

    /**
     * Posts IN_PROGRESS first, then SUCCESS with the customer or FAILED with null.
     */
    private val _bandJumperStatus = MutableLiveData<Pair<LoadingDataStatus, CampaignCustomer?>>()
    val bandJumperStatus: LiveData<Pair<LoadingDataStatus, CampaignCustomer?>> = _bandJumperStatus

    /** SUCCESS carries the activated CampaignCustomer, FAILED the AlertType to show. */
    private val _bandJumperActivation = MutableLiveData<Pair<LoadingDataStatus, Any?>>()
    val bandJumperActivation: LiveData<Pair<LoadingDataStatus, Any?>> = _bandJumperActivation

    private var programName: String? = null
    private var campaignCustomer: CampaignCustomer? = null
    /**
     * Counts failed activations for the life of the view model; only the failure branch touches
     * it, so a success does not reset it.
     */
    private var failedActivations = 0

    fun getBandJumperData(customer: AuthorizedCustomer, campaignName: String?) = bgViewModelScope.launch {
        _bandJumperStatus.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
        programName = campaignName
        // An exception, a missing body or an empty campaignCustomers list all end as null, which
        // reports FAILED; a null campaign name is sent as an empty string.
        val found = try {
            DataSourceFactory.getPromoPresentationDataSource()
                .getBandJumperData(customer.oauthToken, campaignName ?: "", customer.customerId)
                ?.data?.attributes?.campaignCustomers?.firstOrNull()
        } catch (e: Exception) {
            null
        }
        // Overwritten on every load, so a failed load clears a customer kept from an earlier one,
        // and the next activation then fails.
        campaignCustomer = found
        _bandJumperStatus.postValue(Pair(if (found != null) LoadingDataStatus.SUCCESS else LoadingDataStatus.FAILED, found))
    }

    fun activateBandJumper(customer: AuthorizedCustomer) = bgViewModelScope.launch {
        _bandJumperActivation.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
        val program = programName ?: ""
        // The stored customer is copied with bonusActivated set; with no stored customer the
        // request is null, no call is made and the result counts as a failure.
        val request = campaignCustomer?.copy(bonusActivated = true)
        val activated = try {
            request?.let {
                DataSourceFactory.getPromoPresentationDataSource().activateBandJumper(
                    customer.oauthToken, program, customer.customerId,
                    BandJumperDto(BandJumperData(customer.customerId, "campaignCustomers",
                        BandJumperAttr(program, customer.customerId, null, it)))
                )
            }
        } catch (e: Exception) {
            null
        }
        // A success replaces the stored customer with the service's answer. The first failure
        // gives BAND_JUMPER_ACTIVATION_ERROR; once the count passes 1, the second and each later
        // failure give BAND_JUMPER_MULTIPLE_ACTIVATION_ERROR.
        if (activated != null) {
            campaignCustomer = activated
            _bandJumperActivation.postValue(Pair(LoadingDataStatus.SUCCESS, activated))
        } else {
            failedActivations++
            _bandJumperActivation.postValue(Pair(LoadingDataStatus.FAILED,
                if (failedActivations > 1) AlertType.BAND_JUMPER_MULTIPLE_ACTIVATION_ERROR else AlertType.BAND_JUMPER_ACTIVATION_ERROR))
        }
    }
}
