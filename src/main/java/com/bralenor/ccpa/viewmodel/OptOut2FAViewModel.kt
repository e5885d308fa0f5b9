/*
 * Backs the two-factor verification step. The verificationCode setter keeps validVerificationCode
 * true only while the code is exactly six characters long: for example, "12345" gives false and
 * "123456" gives true. verifyUserCode launches on bgViewModelScope and posts IN_PROGRESS. It then
 * calls the repository with email, requestId and the code, and posts SUCCESS when no alert comes
 * back, or FAILED carrying the alert.
 */
package com.bralenor.ccpa.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.ccpa.model.CustomerPrivacyRepository
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.utils.AlertType
import kotlinx.coroutines.launch

class OptOut2FAViewModel : BaseViewModel() {

    private val _repo = CustomerPrivacyRepository()

    private val _validVerificationCode = MutableLiveData<Boolean>()
    val validVerificationCode: LiveData<Boolean> = _validVerificationCode

    private val _verifyUserCodeResponse = MutableLiveData<Pair<LoadingDataStatus, AlertType?>>()
    val verifyUserCodeResponse: LiveData<Pair<LoadingDataStatus, AlertType?>> =
        _verifyUserCodeResponse

    var requestId = ""
    var email = ""
    var verificationCode: String = ""
        set(value) {
            field = value
            // setValue must run on the main thread, so the code should be assigned from the UI
            // thread.
            _validVerificationCode.value = value.length == VERIFICATION_CODE_LENGTH
        }

    fun verifyUserCode() = bgViewModelScope.launch {
        _verifyUserCodeResponse.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))

        val alert = _repo.validateUserCode(
            email,
            requestId,
            verificationCode
        )

        // A null alert from the repository means the code was accepted.
        _verifyUserCodeResponse.postValue(
            if (alert == null) Pair(LoadingDataStatus.SUCCESS, null)
            else Pair(LoadingDataStatus.FAILED, alert)
        )
    }

    companion object {
        private const val VERIFICATION_CODE_LENGTH = 6
    }
}
