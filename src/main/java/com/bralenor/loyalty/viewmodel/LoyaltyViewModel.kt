/*
 * Runs two loyalty flows for the UI and reports each through its own LiveData. Creating a profile
 * builds an AuthorizedCustomer from the form, registers it inside a coroutine by one of three
 * routes chosen by remote config, and turns the callback result into a Pair through getRegister.
 * handleCreateProfile then marks the user as logged in and tries loyalty enrollment. Claiming
 * points sends the order id to the post-order loyalty data source and, on an accepted reply,
 * reloads the customer's loyalty and publishes the first activity detail. Every result is sent
 * with postValue from inside the launched coroutines.
 */
package com.bralenor.loyalty.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.AnalyticsUtil
import com.bralenor.analytics.crashlytics.CrashlyticsUtil
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.RegisterCustomerCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.customer.Customer
import com.bralenor.factory.DataSourceFactory
import com.bralenor.factory.Factory
import com.bralenor.helper.PreferenceProvider
import com.bralenor.loyalty.datasource.dto.ActivityDetail
import com.bralenor.loyalty.datasource.dto.ClaimPointRequest
import com.bralenor.utils.AlertType
import com.bralenor.utils.OAuthUtil
import com.bralenor.utils.ReCaptchaAction
import com.bralenor.utils.getReCaptchaTokenHeader
import com.bralenor.utils.reCaptchaClose
import com.google.android.gms.recaptcha.RecaptchaHandle
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LoyaltyViewModel : BaseViewModel() {

    /**
     * The inner pair holds the load status and whether loyalty enrollment succeeded, and the
     * AlertType is set only with FAILED; a duplicate email, for example, arrives as ((FAILED,
     * false), REGISTRATION_ERROR_EMAIL_ALREADY_USED).
     */
    private val _createProfileAndEnrollLiveData = MutableLiveData<Pair<Pair<LoadingDataStatus, Boolean>, AlertType?>>()
    /**
     * The ActivityDetail is non-null only when the status is SUCCESS.
     */
    private val _claimPointsLiveData = MutableLiveData<Pair<LoadingDataStatus, ActivityDetail?>>()

    fun getCreateProfileAndEnrollLiveData(): LiveData<Pair<Pair<LoadingDataStatus, Boolean>, AlertType?>> = _createProfileAndEnrollLiveData

    fun getClaimPointsLiveData(): LiveData<Pair<LoadingDataStatus, ActivityDetail?>> = _claimPointsLiveData

    /**
     * Maps the registration outcome to one of four posted states: SUCCESS with true only when
     * loyalty is available and enrollment returns status 0, SUCCESS with false otherwise, WARNING
     * when registration failed without an alert, and FAILED carrying the alert.
     */
    private fun handleCreateProfile(registerCustomer: Pair<Boolean, AlertType?>, session: MobileAppSession) {

        if (registerCustomer.first) {
            Factory.getRemoteConfiguration().updateUserLoggedInStatus(true)
            // The cast requires the session's customer to be an AuthorizedCustomer once
            // registration has succeeded; any other type throws ClassCastException here.
            val authorizedCustomer = CustomerAgent.getCustomer(session) as AuthorizedCustomer
            authorizedCustomer.password = null
            CrashlyticsUtil.setUserLoggedIn()
            OAuthUtil.setRefreshOAuthToken(authorizedCustomer.oauthToken)
            DominosSDK.getManagerFactory().getCustomerManager(session)
            Analytics.trackLoginSuccess(session, "Email")
            PreferenceProvider.getPreferencesHelper().setLoginMethod("Email")
            if (DominosSDK.getManagerFactory().getLoyaltyManager(session).isLoyaltyAvailable) {
                // Tag and source URI are set on the customer before the enrollment call so they
                // are part of that request.
                authorizedCustomer.enrollmentSourceTag = LOYALTY_TAG_LATER
                authorizedCustomer.enrollmentSourceOrgUri = AnalyticsUtil.getEnrollmentSourceURI()
                // Enrollment runs inline on the coroutine, and status 0 is the only value treated
                // as enrolled.
                if (DominosSDK.getManagerFactory().getCustomerManager(session)
                        .enrollCustomerInLoyalty(authorizedCustomer).status == 0
                ) {
                    _createProfileAndEnrollLiveData.postValue(Pair(Pair(LoadingDataStatus.SUCCESS, true), null))
                } else {
                    _createProfileAndEnrollLiveData.postValue(Pair(Pair(LoadingDataStatus.SUCCESS, false), null))
                }
            } else {
                _createProfileAndEnrollLiveData.postValue(Pair(Pair(LoadingDataStatus.SUCCESS, false), null))
            }
        } else {
            // A null alert comes from the registered-but-login-failed and OAuth-failure callbacks,
            // so those show as WARNING, whereas onInvalidCustomerEmail, for example, gives FAILED
            // with INVALID_CREDENTIALS.
            if (registerCustomer.second == null) {
                _createProfileAndEnrollLiveData.postValue(Pair(Pair(LoadingDataStatus.WARNING, false), null))
            } else {
                _createProfileAndEnrollLiveData.postValue(Pair(Pair(LoadingDataStatus.FAILED, false), registerCustomer.second))
            }
        }
    }

    /**
     * Bridges the callback-based register response into a suspend call: the coroutine stays
     * suspended until one callback method calls resume. A second resume on the same continuation
     * would throw IllegalStateException, and if the response invokes none of the callbacks the
     * coroutine stays suspended.
     */
    private suspend fun getRegister(register: Response<RegisterCustomerCallback>): Pair<Boolean, AlertType?> {
        return suspendCoroutine { cont ->
            register.setCallback(object : RegisterCustomerCallback {
                override fun onCustomerDuplicated() {
                    cont.resume(Pair(false, AlertType.REGISTRATION_ERROR_EMAIL_ALREADY_USED))
                }

                override fun onCustomerPhoneNumberUsedTooManyTimes() {
                    cont.resume(Pair(false, AlertType.PHONE_NUMBER_IS_TOO_MANY_TIMES))
                }

                // The only callback that yields true, which is what lets handleCreateProfile
                // proceed to login and enrollment.
                override fun onCustomerRegistered() {
                   cont.resume(Pair(true, null))
                }

                // Registration went through but the follow-up step failed; the null alert turns
                // this into WARNING rather than FAILED.
                override fun onCustomerRegisteredLoginFailed(exception: Exception?) {
                    cont.resume(Pair(false, null))
                }

                override fun onCustomerRegisteredOAuthRequestFailure(exception: Exception?) {
                    cont.resume(Pair(false, null))
                }

                override fun onCustomerRegistrationFailure() {
                    cont.resume(Pair(false, AlertType.ORDER_GENERIC_PULSE_ERROR))
                }

                // Bad email and bad password map to the same alert, so the UI cannot tell them
                // apart.
                override fun onInvalidCustomerEmail() {
                    cont.resume(Pair(false, AlertType.INVALID_CREDENTIALS))
                }

                override fun onInvalidCustomerPassword() {
                    cont.resume(Pair(false, AlertType.INVALID_CREDENTIALS))
                }

                override fun onUnauthenticated(exception: Exception?) {
                    cont.resume(Pair(false, AlertType.ORDER_GENERIC_PULSE_ERROR))
                }

                override fun onUnauthorized(exception: Exception?) {
                    cont.resume(Pair(false, AlertType.ORDER_GENERIC_PULSE_ERROR))
                }
            }).execute()
        }
    }

    /**
     * IN_PROGRESS is posted before the coroutine starts, so observers see loading before any
     * result. The email is trimmed but the password is passed unchanged.
     */
    fun createProfileAndEnrollInLoyalty(email: String, password: String, customer: Customer, session: MobileAppSession, context: Context) {
        _createProfileAndEnrollLiveData.postValue(Pair(Pair(LoadingDataStatus.IN_PROGRESS, false), null))

        val authorizedCustomer = AuthorizedCustomer()
        authorizedCustomer.isAgreeToTermsOfUse = true
        authorizedCustomer.isAge13OrOlder = true
        authorizedCustomer.email = email.trim()
        authorizedCustomer.firstName = customer.firstName
        authorizedCustomer.lastName = customer.lastName
        authorizedCustomer.phone = customer.phone
        authorizedCustomer.extension = customer.extension
        authorizedCustomer.password = password
        authorizedCustomer.phoneAB = "B"

        bgViewModelScope.launch {
            // One credentials request, built with both arguments null, serves all three
            // registration routes below.
            val oauthCredentialsRequest = OAuthUtil.createOAuthCredentialsRequest(
                null,
                null
            )
            // With the auth proxy on, registration sends a token: the reCAPTCHA header when one is
            // obtained, otherwise the configured bot-detection string. With the proxy off, plain
            // register is used.
            if (Factory.getRemoteConfiguration().isFeatureEnabled(ConfigKey.AUTH_PROXY_LOGIN, true)) {
                var details: Pair<String, RecaptchaHandle?>? = null
                if (Factory.getRemoteConfiguration().isFeatureEnabled(ConfigKey.RE_CAPTCHA_V3, true)) {
                    details = getReCaptchaTokenHeader(context, ReCaptchaAction.LOGIN, "Create Profile")
                }
                // details stays null both when RE_CAPTCHA_V3 is off and when
                // getReCaptchaTokenHeader returns null.
                if (details == null) {
                    // No reCAPTCHA token available: fall back to the configured bot-detection token
                    handleCreateProfile(
                        getRegister(
                            DominosSDK.getManagerFactory().getCustomerManager(session)
                                .registerAuthProxy(
                                    oauthCredentialsRequest,
                                    authorizedCustomer,
                                    Factory.getRemoteConfiguration()
                                        .getStringValue(ConfigKey.BOT_DETECTION_TOKEN)
                                )
                        ),
                        session
                    )
                } else {
                    // details.first is the token sent to the proxy, and details.second is the
                    // handle released in the finally block.
                    try {
                        handleCreateProfile(
                            getRegister(
                                DominosSDK.getManagerFactory().getCustomerManager(session)
                                    .registerAuthProxy(
                                        oauthCredentialsRequest,
                                        authorizedCustomer,
                                        details.first
                                    )
                            ),
                            session
                        )
                    } finally {
                        // The handle is closed only after handleCreateProfile returns or throws, so it
                        // stays open through registration, login and loyalty enrollment.
                        reCaptchaClose(details.second!!)
                    }
                }
            } else {
                // This route sends neither a reCAPTCHA token nor the bot-detection token.
                handleCreateProfile(
                    getRegister(
                        DominosSDK.getManagerFactory()
                            .getCustomerManager(session)
                            .register(
                                oauthCredentialsRequest,
                                authorizedCustomer
                            )
                    ),
                    session
                )
            }
        }
    }


    /**
     * Unlike profile creation, no IN_PROGRESS value is posted before the request starts.
     */
    fun claimPointsForLoyalty(session: MobileAppSession, orderId: String) {
        bgViewModelScope.launch {
            val mInfoCustomer = CustomerAgent.getAuthorizedCustomer(session)
            val response = DataSourceFactory.getPostOrderLoyaltyDataSource().claimLoyaltyPoints(
                mInfoCustomer.oauthToken, ClaimPointRequest(mInfoCustomer.customerId, orderId)
            )

            // Every link in the reply chain is nullable, so a missing reply or a status other than
            // 1 falls through to FAILED.
            if (response?.Loyalty?.Response?.Status == 1) {
                val order = response!!.Loyalty!!.Order
                // Only exactly 10 base points counts as success; a reply with status 1 but 5 base
                // points, or with no Earn block, still posts FAILED.
                if (order?.Earn?.BasePoints == 10) {
                    // Loyalty is reloaded for the customer before the success value is posted.
                    DominosSDK.getManagerFactory().getCustomerManager(session).loadCustomerLoyalty(mInfoCustomer)
                    // Only the first ActivityDetail entry is published.
                    _claimPointsLiveData.postValue(Pair(LoadingDataStatus.SUCCESS, response.Loyalty!!.Order!!.Earn!!.ActivityDetail!![0]))
                } else {
                    _claimPointsLiveData.postValue(Pair(LoadingDataStatus.FAILED, null))
                }
            } else {
                _claimPointsLiveData.postValue(Pair(LoadingDataStatus.FAILED, null))
            }
        }
    }

    companion object {
        /**
         * Stamped on enrollmentSourceTag in handleCreateProfile when loyalty is available.
         */
        const val LOYALTY_TAG_LATER = "Pymt_SignUpLater"
    }

}
