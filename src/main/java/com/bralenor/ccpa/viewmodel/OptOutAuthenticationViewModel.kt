/*
 * Holds the state of an email-and-reCAPTCHA authentication form and runs the authentication call.
 * Each of the three setters recomputes whether both email fields and the token are non-blank and
 * publishes that Boolean, so the view can enable its action. onClickAuthenticateUser posts
 * IN_PROGRESS, then either rejects mismatched or malformed emails with an alert type or starts
 * authenticateUser. authenticateUser posts SUCCESS with the repository's first value, or FAILED
 * with its second.
 */
package com.bralenor.ccpa.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.ccpa.model.CustomerPrivacyRepository
import com.bralenor.ccpa.view.fragments.trackCCPAAnalyticsEvent
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.utils.AlertType
import com.bralenor.utils.EmailValidator
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class OptOutAuthenticationViewModel : BaseViewModel() {
    private val _repo = CustomerPrivacyRepository()
    private val _emailsMatchingAndValidCaptcha = MutableLiveData<Boolean>()
    private val _authenticateUserResponse = MutableLiveData<Pair<LoadingDataStatus, Any?>>()

    var email: String = ""
        set(value) {
            field = value
            checkNonEmptyEmailsAndValidateCaptcha()
        }

    var emailConfirmation: String = ""
        set(value) {
            field = value
            checkNonEmptyEmailsAndValidateCaptcha()
        }

    private var rawReCaptchaToken: String = ""

    // A non-blank token is returned with the reCAPTCHA type prefix the service expects
    var reCaptchaToken: String
        get() {
            return if (rawReCaptchaToken.isNotBlank()) {
                "google-recaptcha-v2-android;token=" + rawReCaptchaToken
            } else {
                rawReCaptchaToken
            }
        }
        set(value) {
            rawReCaptchaToken = value
            checkNonEmptyEmailsAndValidateCaptcha()
        }

    private fun checkNonEmptyEmailsAndValidateCaptcha() {
        // Reads the prefixed getter, so the result follows whether the raw token is blank; whether
        // the two emails match is only checked later, on click.
        _emailsMatchingAndValidCaptcha.value =
            email.isNotBlank() && emailConfirmation.isNotBlank() && reCaptchaToken.isNotBlank()
    }

    val authenticateUserResponse: LiveData<Pair<LoadingDataStatus, Any?>>
        get() = _authenticateUserResponse

    val emailsMatchingAndValidCaptcha: LiveData<Boolean>
        get() = _emailsMatchingAndValidCaptcha

    fun authenticateUser(): Job = bgViewModelScope.launch {
        val result = _repo.authenticateUser(email, reCaptchaToken)
        // A non-null first element yields SUCCESS carrying it; otherwise FAILED carries the second
        // element, which may itself be null.
        _authenticateUserResponse.postValue(result.first?.let {
            Pair(LoadingDataStatus.SUCCESS, result.first)
        } ?: Pair(
            LoadingDataStatus.FAILED,
            result.second
        ))
    }

    fun onClickAuthenticateUser() {
        trackCCPAAnalyticsEvent(
            "CCPA - Authentication",
            "Next"
        )
        // Since postValue hands values to the main thread, an observer may receive only the later
        // FAILED value when validation fails below.
        _authenticateUserResponse.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))

        if (email != emailConfirmation) {
            _authenticateUserResponse.postValue(
                Pair(LoadingDataStatus.FAILED, AlertType.CCPA_EMAILS_MISMATCH))
            return
        }

        if (!EmailValidator.isValidEmail(email)) {
            _authenticateUserResponse.postValue(Pair(LoadingDataStatus.FAILED, AlertType.INVALID_EMAIL))
            return
        }

        authenticateUser()
    }
}
