/*
 * Submits an opt-out request for the email and requestId set on it and reports progress through
 * optOutResponse. Both fields should be assigned before optOutUser runs; it posts IN_PROGRESS
 * first, then reads the repository result inversely: a non-null AlertType becomes FAILED carrying
 * that alert, and null becomes SUCCESS.
 */
package com.bralenor.ccpa.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.ccpa.model.CustomerPrivacyRepository
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.utils.AlertType
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class OptOutSubmissionViewModel : BaseViewModel() {
    private val _repo = CustomerPrivacyRepository()
    private val _optOutResponse = MutableLiveData<Pair<LoadingDataStatus, AlertType?>>()

    var requestId: String = ""
    var email: String = ""

    val optOutResponse: LiveData<Pair<LoadingDataStatus, AlertType?>>
        get() = _optOutResponse

    fun optOutUser(): Job = bgViewModelScope.launch {
        _optOutResponse.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
        val result = _repo.optOutUser(email, requestId)
        _optOutResponse.postValue(result?.let {
            Pair(LoadingDataStatus.FAILED, result)

        } ?: Pair(
            LoadingDataStatus.SUCCESS,
            null
        ))
    }
}
