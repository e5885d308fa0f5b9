/*
 * Runs login, social login, loyalty enrolment and logout in background coroutines, and each one
 * reports through its own LiveData. Each launch returns its Job and posts with postValue, which
 * may be called off the main thread. Email login and social login post an IN_PROGRESS pair first
 * and then SUCCESS or FAILED. Logout posts IN_PROGRESS and then SUCCESS, and enrolment posts only
 * the final Response.
 */
package com.bralenor.activities.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.manager.CustomerManager
import com.bralenor.ecommerce.order.manager.callback.CustomerLoyaltyEnrollCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.OAuthToken
import com.bralenor.loader.ProfileLoader
import com.bralenor.utils.CustomerUtil
import com.bralenor.utils.OAuthUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LoginViewModel : BaseViewModel() {

    private val _loginCustomerStatus = MutableLiveData<Pair<LoadingDataStatus, Response<*>?>>()
    private val _socialloginCustomerStatus = MutableLiveData<Pair<LoadingDataStatus, ProfileLoader?>>()
    private val _enrollCustomerInLoyalty = MutableLiveData<Response<CustomerLoyaltyEnrollCallback>>()
    private val _logoutCustomerStatus = MutableLiveData<LoadingDataStatus>()

    /**
     * Set by processSocialMediaLogin before the login attempt and read through
     * getAuthSocialMethod, so it keeps the last method tried even when that login fails.
     */
    private var authSocialMethod = ""

    fun getAuthSocialMethod(): String {
        return authSocialMethod
    }

    val loginCustomerStatus: LiveData<Pair<LoadingDataStatus, Response<*>?>>
        get() = _loginCustomerStatus
    val socialloginCustomerStatus: LiveData<Pair<LoadingDataStatus, ProfileLoader?>>
        get() = _socialloginCustomerStatus
    val enrollCustomerInLoyalty: LiveData<Response<CustomerLoyaltyEnrollCallback>>
        get() = _enrollCustomerInLoyalty
    val logoutCustomerStatus: LiveData<LoadingDataStatus>
        get() = _logoutCustomerStatus

    /**
     * For example, a response with status 1 posts FAILED with null, so the observer gets no
     * response from which to read details.
     */
    fun processLogin(session: MobileAppSession, context: Context, email: String, password: String): Job =
        bgViewModelScope.launch {
            _loginCustomerStatus.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
            val profileLoader = ProfileLoader(session)
            val customerSignInResponse = profileLoader.loginCustomer(
                context,
                OAuthUtil.createOAuthCredentialsRequest(email, password), "Login"
            )

            // Only status 0 is SUCCESS; any other status, or no response, is FAILED.
            if (customerSignInResponse?.status == 0) {
                _loginCustomerStatus.postValue(Pair(LoadingDataStatus.SUCCESS, customerSignInResponse))
            } else _loginCustomerStatus.postValue(Pair(LoadingDataStatus.FAILED, null))
        }

    /**
     * The IN_PROGRESS and FAILED pairs each carry a newly made ProfileLoader, while SUCCESS
     * carries customerLoader, the loader that performed the login; only that loader is checked for
     * an authorized customer.
     */
    fun processSocialMediaLogin(session: MobileAppSession, context: Context, oAuthToken: OAuthToken, loginMethod: String): Job =
        bgViewModelScope.launch {
            _socialloginCustomerStatus.postValue(
                Pair(
                    LoadingDataStatus.IN_PROGRESS,
                    ProfileLoader(session)
                )
            )
            authSocialMethod = loginMethod
            val oAuthTokenRequest = OAuthUtil.createOAuthTokenRequest(oAuthToken)
            val customerLoader = ProfileLoader(session)
            customerLoader.loginRememberedCustomer(oAuthTokenRequest, false, "Splash Screen", context)
            // Success is judged by authorizedCustomer being set after loginRememberedCustomer
            // returns, not by a status code.
            customerLoader.authorizedCustomer?.let {
                _socialloginCustomerStatus.postValue(Pair(LoadingDataStatus.SUCCESS, customerLoader))
            } ?: _socialloginCustomerStatus.postValue(
                Pair(LoadingDataStatus.FAILED, ProfileLoader(session))
            )
        }

    /**
     * No IN_PROGRESS is posted here; observers get only the enrolment Response once the call
     * returns.
     */
    fun saveCustomerWithLoyalty(session: MobileAppSession, customerManager: CustomerManager): Job = bgViewModelScope.launch {
        val callback = customerManager.enrollCustomerInLoyalty(CustomerAgent.getAuthorizedCustomer(session))
        _enrollCustomerInLoyalty.postValue(callback)
    }

    fun logoutCustomerAndFinishActivity(session: MobileAppSession): Job {
        return bgViewModelScope.launch {
            _logoutCustomerStatus.postValue(LoadingDataStatus.IN_PROGRESS)
            // SUCCESS is posted once logOutCustomer returns, with no check of its outcome.
            CustomerUtil.logOutCustomer(session)
            _logoutCustomerStatus.postValue(LoadingDataStatus.SUCCESS)
        }
    }
}
