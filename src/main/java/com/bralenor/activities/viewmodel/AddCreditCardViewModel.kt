/*
 * Adds a credit card, optionally tokenizing it first through a payment gateway chosen by a
 * per-store template, then either saves it to the signed-in customer's profile (plain or with a
 * captcha token) or hands it back for use on an order. Each public entry point launches on
 * bgViewModelScope, posts IN_PROGRESS to its own LiveData and ends by posting SUCCESS or FAILED
 * with a payload. Tokenizing rewrites the CreditCardPayment in place and stores the gateway
 * response on the session's ccTokenResponseData. When CREDIT_CARD_TOKENIZATION is on and
 * tokenizing fails, a flow continues only if CST_PAN_DATA_ENABLED is also on.
 */
package com.bralenor.activities.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.data.retrofitdata.ResponseData
import com.bralenor.cctoken.dto.TokenType
import com.bralenor.cctoken.dto.TokenizeTemplate
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.CustomerCreditCardCallback
import com.bralenor.ecommerce.order.manager.callback.LoyaltyCreditCardCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment
import com.bralenor.factory.DataSourceFactory
import com.bralenor.factory.Factory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.springframework.http.HttpStatus
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class AddCreditCardViewModel : BaseViewModel() {

    /**
     * Each LiveData pairs a status with a payload and is written with postValue, because all
     * writers run on background coroutines.
     */
    private val _saveCCWithCaptchaLiveData = MutableLiveData<Pair<LoadingDataStatus, Any?>>()
    /**
     * Fed by saveCreditCardToProfile and exposed as saveCCData.
     */
    private val _saveCCCaptchaLiveData = MutableLiveData<Pair<LoadingDataStatus, Any?>>()
    private val _useThisCCLiveData = MutableLiveData<Pair<LoadingDataStatus, Any?>>()
    private val _loadLoyaltyCustomerStatus = MutableLiveData<Pair<LoadingDataStatus, Any?>>()

    private suspend fun saveCCToProfile(
        appSession: MobileAppSession,
        creditCardPayment: CreditCardPayment,
    ) = withContext(Dispatchers.IO) {
        // suspendCoroutine resumes at once with the synchronous result of addCreditCard; the
        // blocking call itself runs on the IO dispatcher. The cast requires the session's customer
        // to be an AuthorizedCustomer, or it throws ClassCastException.
        suspendCoroutine<Response<CustomerCreditCardCallback>> { continuation ->
            continuation.resume(
                DominosSDK.getManagerFactory()
                    .getCustomerManager(appSession)
                    .addCreditCard(
                        CustomerAgent.getCustomer(appSession) as AuthorizedCustomer,
                        creditCardPayment
                    )
            )
        }
    }

    private suspend fun saveCCToProfileWithCaptcha(
        appSession: MobileAppSession,
        creditCardPayment: CreditCardPayment,
        captchaToken: String,
    ) =
        withContext(Dispatchers.IO) {
            // Same pattern as saveCCToProfile, but it also passes the captcha token and a fixed
            // provider label.
            suspendCoroutine<Response<LoyaltyCreditCardCallback>> { continuation ->
                continuation.resume(
                    DominosSDK.getManagerFactory()
                        .getCustomerManager(appSession)
                        .addCreditCardWithCaptcha(
                            CustomerAgent.getCustomer(appSession) as AuthorizedCustomer,
                            creditCardPayment,
                            captchaToken,
                            "google-recaptcha-v2-android"
                        )
                )
            }
        }

    // first: card was tokenized, second: gateway timed out
    private suspend fun tokenizeCC(
        appSession: MobileAppSession,
        creditCardPayment: CreditCardPayment,
        template: TokenizeTemplate,
    ): Pair<Boolean, Boolean> {
        // Selects the gateway call by token type; any other type, or a null gateway result, yields
        // (false, false) with the payment and session left untouched.
        val response = when (template.tokenType) {
            TokenType.ACI ->
                DataSourceFactory.getPaymentGateWayDataSource()
                    .tokenizeCreditCardACI(template.request!!)
            TokenType.CYBERSOURCE ->
                DataSourceFactory.getPaymentGateWayDataSource()
                    .tokenizeCreditCardCyberSource(template.request!!)
            else -> null
        } ?: return Pair(false, false)
        val ccToken = response.first

        // With no token, the timeout flag is true only when the gateway's response code equals
        // 504.
        if (ccToken == null) {
            return Pair(
                false,
                response.second?.responseCode == HttpStatus.GATEWAY_TIMEOUT.value()
            )
        }
        // On success the payment now carries the token, the masked PAN in place of the card
        // number, and the token type name.
        creditCardPayment.run {
            token = ccToken.token
            cardNumber = ccToken.maskedPan
            tokenType = template.tokenType!!.name
        }
        // The session keeps the gateway response tagged with the token type; if that response is
        // null, ccTokenResponseData becomes null.
        appSession.ccTokenResponseData = response.second?.apply {
            extra = creditCardPayment.tokenType
        }
        return Pair(true, false)
    }

    private suspend fun tokenizeCCForSave(
        appSession: MobileAppSession,
        creditCardPayment: CreditCardPayment,
    ): Boolean {
        // A missing template returns false without touching ccTokenResponseData.
        val template = DataSourceFactory.getPaymentGateWayDataSource()
            .getTokenizeTemplate(
                appSession.getStoreProfile()?.storeId,
                creditCardPayment.cardType.name
            ) ?: return false
        //if tokenization is not enabled, proceed to save with CST
        if (template.enabled == false) {
            // A zeroed ResponseData is stored and false returned, so callers fail unless
            // CST_PAN_DATA_ENABLED is on.
            appSession.ccTokenResponseData = ResponseData(0, 0L, null)
            return false
        }

        // Tokenizes only when the template allows saving; placeholders in the request body are
        // filled first. The timeout flag from tokenizeCC is ignored on this path.
        if (template.canSave && template.request != null) {
            template.request.let {
                it.body = formatTokenizeRequestBody(
                    it.body,
                    creditCardPayment
                )
            }
            return tokenizeCC(
                appSession,
                creditCardPayment,
                template
            ).first
        }
        return false
    }

    private suspend fun tokenizeCreditCardWithRetryForPlaceOrder(
        appSession: MobileAppSession,
        payment: CreditCardPayment,
    ): Boolean {
        var currentTokenType: String? = null
        // Up to CLIENT_SIDE_RETRY_LIMIT attempts (indices 0 to 3). Each attempt asks for a
        // template, passing the previous attempt's token type and the attempt index; a null
        // template skips the attempt without updating currentTokenType.
        for (retryCount in 0 until CLIENT_SIDE_RETRY_LIMIT) {
            val template = DataSourceFactory.getPaymentGateWayDataSource()
                .getTokenizeTemplateWithRetry(
                    appSession.getStoreProfile()?.storeId,
                    payment.cardType.name,
                    currentTokenType,
                    retryCount
                ) ?: continue

            currentTokenType = template.tokenType?.name

            // Unlike tokenizeCCForSave, a disabled template stores the zeroed response but does
            // not stop the loop, so later attempts still run.
            if (template.enabled == false) {
                appSession.ccTokenResponseData = ResponseData(0, 0L, null)
            } else if (template.request != null) {
                template.request.let {
                    it.body = formatTokenizeRequestBody(it.body, payment)
                }

                val tokenizeResponse = tokenizeCC(appSession, payment, template)
                if (tokenizeResponse.first) {
                    return true
                } else if (tokenizeResponse.second) {
                    return false
                }
            }
        }
        return false
    }

    /**
     * Fills the template placeholders with card data. The month is zero-padded, so 7 becomes "07"
     * and 11 stays "11", and both month placeholders receive that same value.
     */
    fun formatTokenizeRequestBody(requestBody: String, creditCardPayment: CreditCardPayment): String {
        var body = requestBody
        body = body.replace(
            CARD_NUMBER,
            creditCardPayment.cardNumber
        )
        val stringMonth =
            if (creditCardPayment.expirationMonth < 10) "0${creditCardPayment.expirationMonth}"
            else creditCardPayment.expirationMonth.toString()

        body = body.replace(
            CARD_MONTH,
            stringMonth
        )

        body = body.replace(
            CARD_EXP_MONTH,
            stringMonth
        )

        val stringYear = creditCardPayment.expirationYear.toString()

        // The four-digit placeholder takes precedence and only one year form is filled. For year
        // 2027, %cardExpYear4% becomes "2027", while %cardExpYear2% becomes "27" through
        // substring(2).
        if (body.contains(CARD_YEAR_4)) {
            body = body.replace(
                CARD_YEAR_4,
                stringYear
            )
        } else if (body.contains(CARD_YEAR_2)) {
            val shortingString = stringYear.substring(2)
            body = body.replace(
                CARD_YEAR_2,
                shortingString
            )
        }

        return body
    }

    val loadLoyaltyCustomerStatus:LiveData<Pair<LoadingDataStatus, Any?>> get() {
        return _loadLoyaltyCustomerStatus
    }
    val saveCCData: LiveData<Pair<LoadingDataStatus, Any?>>
        get() = _saveCCCaptchaLiveData

    val saveCCWithCaptchaData: LiveData<Pair<LoadingDataStatus, Any?>>
        get() = _saveCCWithCaptchaLiveData

    val useCCData: LiveData<Pair<LoadingDataStatus, Any?>>
        get() = _useThisCCLiveData

    /**
     * SUCCESS is posted after loadCustomerLoyalty returns, with the given description and card as
     * payload; the call's result is discarded.
     */
    fun loadLoyaltyCustomer(session:MobileAppSession, description: String?, creditCard :CreditCardPayment) =
        bgViewModelScope.launch {
            _loadLoyaltyCustomerStatus.postValue(Pair(LoadingDataStatus.IN_PROGRESS,null))
            DominosSDK.getManagerFactory()
                .getCustomerManager(session)
                .loadCustomerLoyalty(CustomerAgent.getAuthorizedCustomer(session))
            _loadLoyaltyCustomerStatus.postValue(Pair(LoadingDataStatus.SUCCESS,Pair(description, creditCard)))
        }


    fun saveCreditCardToProfile(
        session: MobileAppSession,
        creditCardPayment: CreditCardPayment,
    ) =
        bgViewModelScope.launch {
            _saveCCCaptchaLiveData.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
            // When the flag is off, the card goes straight to the profile save without tokenizing.
            if (Factory.getRemoteConfiguration().isFeatureEnabled(ConfigKey.CREDIT_CARD_TOKENIZATION)) {
                val success = tokenizeCCForSave(session, creditCardPayment)
                if(!success && !Factory.getRemoteConfiguration().isFeatureEnabled(
                    ConfigKey.CST_PAN_DATA_ENABLED)){
                    _saveCCCaptchaLiveData.postValue(Pair(LoadingDataStatus.FAILED, null))
                    return@launch
                }
                // The save call then receives lastFour as cardNumber, overwriting the masked PAN
                // set by tokenizeCC or the number the card arrived with.
                creditCardPayment.cardNumber = creditCardPayment.lastFour
            }
            val response = saveCCToProfile(session, creditCardPayment)
            // SUCCESS means the save call returned; the Response is passed on as it is for the
            // observer to inspect.
            _saveCCCaptchaLiveData.postValue(Pair(LoadingDataStatus.SUCCESS, response))
        }

    fun saveCreditCardToProfileWithCaptcha(
        session: MobileAppSession,
        creditCardPayment: CreditCardPayment,
        captchaToken:String,
    ) =
        bgViewModelScope.launch {
            _saveCCWithCaptchaLiveData.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
            if (Factory.getRemoteConfiguration().isFeatureEnabled(ConfigKey.CREDIT_CARD_TOKENIZATION)) {
                val success = tokenizeCCForSave(session, creditCardPayment)
                if(!success && !Factory.getRemoteConfiguration().isFeatureEnabled(
                        ConfigKey.CST_PAN_DATA_ENABLED)){
                    _saveCCWithCaptchaLiveData.postValue(Pair(LoadingDataStatus.FAILED, null))
                    return@launch
                }
                // Same lastFour substitution as the non-captcha save path.
                creditCardPayment.cardNumber = creditCardPayment.lastFour
            }
            val response = saveCCToProfileWithCaptcha(session, creditCardPayment, captchaToken)
            // As with saveCCData, the captcha Response is posted under SUCCESS without further
            // checks.
            _saveCCWithCaptchaLiveData.postValue(Pair(LoadingDataStatus.SUCCESS, response))
        }


    fun useThisCreditCard(
        session: MobileAppSession,
        creditCardPayment: CreditCardPayment,
    ) =
        bgViewModelScope.launch {
            _useThisCCLiveData.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
            // Uses the retrying tokenizer, and unlike the save paths it leaves cardNumber
            // unreduced, so the emitted payment holds the masked PAN after tokenizing, or its
            // original number otherwise.
            if (Factory.getRemoteConfiguration().isFeatureEnabled(ConfigKey.CREDIT_CARD_TOKENIZATION)) {
                val success = tokenizeCreditCardWithRetryForPlaceOrder(
                    session,
                    creditCardPayment
                )

                if (!success && !Factory.getRemoteConfiguration().isFeatureEnabled(ConfigKey.CST_PAN_DATA_ENABLED)) {
                    _useThisCCLiveData.postValue(Pair(LoadingDataStatus.FAILED, null))
                    return@launch
                }
            }

            // The payload is the same CreditCardPayment instance, possibly changed by tokenizeCC.
            _useThisCCLiveData.postValue(Pair(LoadingDataStatus.SUCCESS, creditCardPayment))
        }

    companion object {
        /**
         * Placeholder markers that formatTokenizeRequestBody replaces inside template request
         * bodies.
         */
        private const val CARD_NUMBER = "%cardNumber%"
        private const val CARD_MONTH = "%cardMonth%"
        private const val CARD_EXP_MONTH = "%cardExpMonth%"
        private const val CARD_YEAR_2 = "%cardExpYear2%"
        private const val CARD_YEAR_4 = "%cardExpYear4%"
        /**
         * Number of template attempts made by tokenizeCreditCardWithRetryForPlaceOrder.
         */
        private const val CLIENT_SIDE_RETRY_LIMIT = 4
    }
}
