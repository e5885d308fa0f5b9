/*
 * Runs the login dialog's two background actions and reports their progress through LiveData.
 * loginCustomer takes the email of the session's current customer, builds OAuth credentials from
 * it and the typed password, logs in through ProfileLoader and posts a status-and-result pair.
 * handleContinueAsGuest logs the session's customer out and posts bare statuses. Both post only
 * IN_PROGRESS and then SUCCESS.
 */
package com.bralenor.dialogs.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.loader.ProfileLoader
import com.bralenor.utils.CustomerUtil
import com.bralenor.utils.OAuthUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LoginDialogViewModel: BaseViewModel() {

    private val _loginCustomerStatus = MutableLiveData<Any>()
    /**
     * Holds a Pair of LoadingDataStatus and the login result, with null as the result while
     * IN_PROGRESS.
     */
    val loginCustomerStatus: LiveData<Any>
        get() = _loginCustomerStatus

    private val _logOutCustomerStatus = MutableLiveData<Any>()
    /**
     * Holds a bare LoadingDataStatus, unlike the login stream, so its observers get no Pair.
     */
    val logOutCustomerStatus: LiveData<Any>
        get() = _logOutCustomerStatus

    fun loginCustomer(session: MobileAppSession, context: Context, password: String): Job = bgViewModelScope.launch {
        _loginCustomerStatus.postValue( LoadingDataStatus.IN_PROGRESS to null )
        val customer = CustomerAgent.getCustomer(session)
        val oAuthCustomerCredentialsRequest = OAuthUtil.createOAuthCredentialsRequest(customer.email, password)
        val profileLoader = ProfileLoader(session)
        val customerWithOrderDTO = profileLoader.loginCustomer(context, oAuthCustomerCredentialsRequest, "Login Dialog")
        _loginCustomerStatus.postValue( LoadingDataStatus.SUCCESS to customerWithOrderDTO )
    }

    fun handleContinueAsGuest(session: MobileAppSession): Job = bgViewModelScope.launch {
        _logOutCustomerStatus.postValue( LoadingDataStatus.IN_PROGRESS )
        CustomerUtil.logOutCustomer(session)
        _logOutCustomerStatus.postValue( LoadingDataStatus.SUCCESS )
    }
}
