/*
 * Shared state and navigation for the opt-out flow, obtained by fragments from the activity scope.
 * Its methods post either a new fragment instance to displayFragment, or true to finishActivity or
 * closeAndKillApp, and the observers of those LiveData carry out the change. The order
 * authentication, verification, submission, confirmation comes from which fragment calls which
 * method. email and requestId are lateinit and are set only by onAuthenticationSuccess.
 */
package com.bralenor.ccpa.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.ccpa.view.fragments.OptOut2FAFragment
import com.bralenor.ccpa.view.fragments.OptOutAuthenticationFragment
import com.bralenor.ccpa.view.fragments.OptOutConfirmationFragment
import com.bralenor.ccpa.view.fragments.OptOutSubmissionFragment
import com.bralenor.common.BaseViewModel

class CCPAOptOutViewModel : BaseViewModel() {
    lateinit var email: String
    lateinit var requestId: String

    /**
     * postValue can be called from any thread; if several values are posted before delivery,
     * observers see only the last.
     */
    private val _displayFragment = MutableLiveData<Fragment>()
    val displayFragment: LiveData<Fragment> = _displayFragment

    private val _finishActivity = MutableLiveData<Boolean>()
    val finishActivity: LiveData<Boolean> = _finishActivity

    private val _closeAndKillApp = MutableLiveData<Boolean>()
    val closeAndKillApp: LiveData<Boolean> = _closeAndKillApp

    fun onAuthenticationSuccess(email: String, requestId: String) {
        this.email = email
        this.requestId = requestId

        // The values are stored before the 2FA screen is posted, so later screens can read them.
        _displayFragment.postValue(OptOut2FAFragment())
    }

    fun onVerificationSuccess() {
        _displayFragment.postValue(OptOutSubmissionFragment())
    }

    fun onSubmissionSuccess() {
        _displayFragment.postValue(OptOutConfirmationFragment())
    }

    fun goToAuthentication() {
        _displayFragment.postValue(OptOutAuthenticationFragment())
    }

    fun finishActivity() {
        _finishActivity.postValue(true)
    }

    fun killApp() {
        _closeAndKillApp.postValue(true)
    }
}
