/*
 * Runs saved-card and payment-token work in coroutines on bgViewModelScope and reports each job's
 * progress through LiveData as LoadingDataStatus values. Each method that returns a Job posts
 * IN_PROGRESS first and then SUCCESS or FAILED, along with a payload that is non-null except for
 * useCCData. Card listing, lookup, creation and deletion go through
 * DataProvider.getCardDataSource(). The two provider-token methods write the token onto
 * session.selectedPayment. useThisCreditCard can tokenize the card first: it fetches a template,
 * fills its body with formatTokenizeRequestBody, calls the gateway in tokenizeCC, and retries up
 * to CLIENT_SIDE_RETRY_LIMIT times. Tokenizing changes the payment and the MobileAppSession in
 * place.
 */
package com.bralenor.activities.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.FlavorConsts
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.LocalizationUtil
import com.bralenor.android.sdk.data.retrofitdata.ResponseData
import com.bralenor.cctoken.dto.CCToken
import com.bralenor.cctoken.dto.TokenType
import com.bralenor.cctoken.dto.TokenizeTemplate
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.data.DataProvider
import com.bralenor.ecommerce.order.models.creditcard.AdditionalDataRequest
import com.bralenor.ecommerce.order.models.creditcard.CardInformation
import com.bralenor.ecommerce.order.models.creditcard.CreateCardRequest
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment
import com.bralenor.ecommerce.order.models.payment.OpenPayPayment
import com.bralenor.ecommerce.order.models.payment.openPay.GetCardTokenRequest
import com.bralenor.factory.DataSourceFactory
import com.bralenor.factory.Factory
import com.bralenor.payment.data.PaymentDataSource
import com.bralenor.utils.AlseaUtils
import com.bralenor.utils.BuildConfigUtil
import com.bralenor.utils.userAuthToken
import org.springframework.http.HttpStatus
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CardManagementViewModel : BaseViewModel() {

    /**
     * Built on first use, which happens only in getTokenProviderFromCheckout.
     */
    private val paymentDataSource by lazy {
        PaymentDataSource()
    }

    /**
     * Each state pairs a status with a payload. IN_PROGRESS and FAILED carry an empty list or a
     * fresh CardInformation(), so observers of these three never get a null payload.
     */
    private val _getAllCardsLiveData: MutableLiveData<Pair<LoadingDataStatus, List<CardInformation?>>> =
        MutableLiveData()
    private val _getCardByIdLiveData: MutableLiveData<Pair<LoadingDataStatus, CardInformation>> =
        MutableLiveData()
    private val _saveCardLiveData: MutableLiveData<Pair<LoadingDataStatus, CardInformation>> =
        MutableLiveData()
    private val _useThisCCLiveData: MutableLiveData<Pair<LoadingDataStatus, CreditCardPayment?>> =
        MutableLiveData()
    private val _deleteCardLiveData: MutableLiveData<LoadingDataStatus> = MutableLiveData()
    /**
     * Both provider-token methods post here, so an observer cannot tell which method produced a
     * given status.
     */
    private val _getProviderToken: MutableLiveData<LoadingDataStatus> = MutableLiveData()
    val getAllCardsLiveData: MutableLiveData<Pair<LoadingDataStatus, List<CardInformation?>>>
        get() = _getAllCardsLiveData

    val getCardByIdLiveData: MutableLiveData<Pair<LoadingDataStatus, CardInformation>>
        get() = _getCardByIdLiveData

    val saveCardLiveData: MutableLiveData<Pair<LoadingDataStatus, CardInformation>>
        get() = _saveCardLiveData

    val useCCData: LiveData<Pair<LoadingDataStatus, CreditCardPayment?>>
        get() = _useThisCCLiveData

    val deleteCardLiveData: LiveData<LoadingDataStatus>
        get() = _deleteCardLiveData

    val getProviderToken: LiveData<LoadingDataStatus>
        get() = _getProviderToken
    /**
     * Chosen once, when the view model is built, from AlseaUtils.isProdEnvironment().
     * getTokenProviderFromProfile passes it to getOpenPayCardToken.
     */
    val merchantId =
        if (AlseaUtils.isProdEnvironment()) "<OPENPAY_MERCHANT_ID_PROD>" else "<OPENPAY_MERCHANT_ID_TEST>"
    val antiFraud = if (AlseaUtils.isProdEnvironment()) "<OPENPAY_PUBLIC_KEY_PROD>"
    else "<OPENPAY_PUBLIC_KEY_TEST>"

    companion object {

        const val AMERICAN_EXPRESSS = "OTHER"
        const val VISA = "VISA"
        const val MASTERCARD =
            "MASTERCARD"
        /**
         * These placeholders are substituted by formatTokenizeRequestBody. String.replace swaps
         * every occurrence.
         */
        private const val CARD_NUMBER = "%cardNumber%"
        private const val CARD_MONTH = "%cardMonth%"
        private const val CARD_EXP_MONTH = "%cardExpMonth%"
        private const val CARD_YEAR_2 = "%cardExpYear2%"
        private const val CARD_YEAR_4 = "%cardExpYear4%"
        /**
         * Caps the template loop at four passes, with tryCount running from 0 to 3.
         */
        private const val CLIENT_SIDE_RETRY_LIMIT = 4
    }

    fun getAllCards(
        session: MobileAppSession,
    ): Job {
        return bgViewModelScope.launch {
            // postValue is used because the coroutine runs on the background scope.
            _getAllCardsLiveData.postValue(Pair(LoadingDataStatus.IN_PROGRESS, emptyList()))
            val cardsListResponse = DataProvider.getCardDataSource().getAllCards(
                session.userAuthToken, FlavorConsts.MARKET, LocalizationUtil.getPhoneLocale()
            )
            if (cardsListResponse != null) {
                // The cards list is passed through as-is, and its elements may be null.
                _getAllCardsLiveData.postValue(Pair(LoadingDataStatus.SUCCESS, cardsListResponse.cards))
            } else {
                _getAllCardsLiveData.postValue(Pair(LoadingDataStatus.FAILED, emptyList()))
            }
        }
    }

    fun getCardById(
        id: String, session: MobileAppSession
    ): Job {
        return bgViewModelScope.launch {
            // The empty CardInformation() is a placeholder that keeps the pair's second value
            // non-null while loading and after a failure.
            _getCardByIdLiveData.postValue(Pair(LoadingDataStatus.IN_PROGRESS, CardInformation()))
            val card = DataProvider.getCardDataSource().getCardById(
                id, session.userAuthToken, FlavorConsts.MARKET, LocalizationUtil.getPhoneLocale()
            )
            if (card != null) {
                _getCardByIdLiveData.postValue(Pair(LoadingDataStatus.SUCCESS, card))
            } else {
                _getCardByIdLiveData.postValue(Pair(LoadingDataStatus.FAILED, CardInformation()))
            }
        }
    }

    fun deleteCard(
        id: String, session: MobileAppSession
    ): Job {
        return bgViewModelScope.launch {
            _deleteCardLiveData.postValue(LoadingDataStatus.IN_PROGRESS)
            // The value deleteCard returns is ignored. Only whether it throws decides the status.
            val deleted = runCatching {
                DataProvider.getCardDataSource().deleteCard(
                    id, session.userAuthToken, FlavorConsts.MARKET, LocalizationUtil.getPhoneLocale()
                )
            }.isSuccess
            // SUCCESS is posted once the call returns, FAILED when it throws.
            _deleteCardLiveData.postValue(if (deleted) LoadingDataStatus.SUCCESS else LoadingDataStatus.FAILED)
        }
    }

    /**
     * Fetches a provider token for the session and stores it on the selected OpenPay payment.
     */
    fun getTokenProviderFromCheckout(session: MobileAppSession): Job {
        return bgViewModelScope.launch {
            _getProviderToken.postValue(LoadingDataStatus.IN_PROGRESS)
            val token = paymentDataSource.getToken(session)
            // SUCCESS is posted only when the selected payment is an OpenPayPayment. With a token
            // but another payment type, FAILED is posted.
            if (token != null) {
                // The token is stored on the session's payment object, not in the LiveData, which
                // carries only the status.
                val paymentModel = session.selectedPayment
                if (paymentModel is OpenPayPayment) {
                    paymentModel.providerToken = token
                    _getProviderToken.postValue(LoadingDataStatus.SUCCESS)
                } else {
                    _getProviderToken.postValue(LoadingDataStatus.FAILED)
                }
            } else {
                _getProviderToken.postValue(LoadingDataStatus.FAILED)
            }
        }
    }

    fun getTokenProviderFromProfile(session: MobileAppSession): Job {
        return bgViewModelScope.launch {
            _getProviderToken.postValue(LoadingDataStatus.IN_PROGRESS)
            // The token is built from session.anonymousPayment but stored on
            // session.selectedPayment. A null result, including any exception inside
            // getOpenPayCardToken, becomes FAILED.
            val token =
                this@CardManagementViewModel.getOpenPayCardToken(
                    merchantId,
                    session.deviceSessionId,
                    session.anonymousPayment
                )
            if (token != null) {
                val paymentModel = session.selectedPayment
                // SUCCESS is posted only when the selected payment is an OpenPayPayment. With a
                // token but another payment type, FAILED is posted.
                if (paymentModel is OpenPayPayment) {
                    paymentModel.providerToken = token
                    _getProviderToken.postValue(LoadingDataStatus.SUCCESS)
                } else {
                    _getProviderToken.postValue(LoadingDataStatus.FAILED)
                }
            } else {
                _getProviderToken.postValue(LoadingDataStatus.FAILED)
            }
        }
    }

    fun saveCardToProfile(
        creditCard: CreditCardPayment?,
        providerId: String,
        providerToken: String,
        session: MobileAppSession
    ): Job {
        return bgViewModelScope.launch {
            _saveCardLiveData.postValue(Pair(LoadingDataStatus.IN_PROGRESS, CardInformation()))
            val createCardRequest = CreateCardRequest()
            createCardRequest.providerId = providerId
            // nickName falls back to an empty string when the card or its name is null.
            creditCard?.name?.let {
                createCardRequest.nickName = it
            } ?: run {
                createCardRequest.nickName = ""
            }
            createCardRequest.providerToken = providerToken
            // defaultCard is false when creditCard is null.
            createCardRequest.defaultCard = creditCard?.isDefault ?: false
            val additionData = AdditionalDataRequest()
            // The additional data's type reuses providerId, and deviceSessionId comes from the
            // session.
            additionData.type = providerId
            additionData.deviceSessionId = session.deviceSessionId
            createCardRequest.additionalData = additionData
            val card = DataProvider.getCardDataSource().createCard(
                createCardRequest, session.userAuthToken, FlavorConsts.MARKET, LocalizationUtil.getPhoneLocale()
            )

            // SUCCESS needs both a non-null card and a non-null id. A card returned without an id
            // is posted as FAILED with a placeholder.
            card?.id?.let { _saveCardLiveData.postValue(Pair(LoadingDataStatus.SUCCESS, card)) }
                ?: run {
                    _saveCardLiveData.postValue(Pair(LoadingDataStatus.FAILED, CardInformation()))
                }
        }
    }

    fun useThisCreditCard(
        session: MobileAppSession, creditCardPayment: CreditCardPayment
    ): Job {
        return bgViewModelScope.launch {
            _useThisCCLiveData.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
            // When the tokenization flag is off, no gateway call happens and the payment is posted
            // unchanged as SUCCESS.
            if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.CREDIT_CARD_TOKENIZATION)) {
                val tokenized = this@CardManagementViewModel.tokenizeCreditCardWithRetryForPlaceOrder(
                        session, creditCardPayment
                    )
                // A failed tokenization still ends in SUCCESS when CST_PAN_DATA_ENABLED is on. In
                // that case the payment keeps its original card number and gets no token.
                if (!tokenized && !Factory.remoteConfiguration.isFeatureEnabled(
                        ConfigKey.CST_PAN_DATA_ENABLED
                    )
                ) {
                    _useThisCCLiveData.postValue(Pair(LoadingDataStatus.FAILED, null))
                    return@launch
                }
            }
            // This is the same object that was passed in. If tokenizeCC succeeded, its token,
            // cardNumber (now masked) and tokenType have been overwritten.
            _useThisCCLiveData.postValue(Pair(LoadingDataStatus.SUCCESS, creditCardPayment))
        }
    }

    private fun getOpenPayCardToken(
        merchantId: String, deviceSessionId: String, creditCardPayment: CreditCardPayment
    ): String? {
        // Any exception from either remote call is turned into null.
        return try {
            val dataSource = DataProvider.getOpenPayDataSource()
            // The antiFraud result is not used. The call runs before either branch, so it happens
            // even when a saved card id is returned.
            dataSource.antiFraud(
                merchantId,
                deviceSessionId,
                FlavorConsts.MARKET,
                LocalizationUtil.getPhoneLocale(),
                Factory.remoteConfiguration.getStringValue(ConfigKey.BOT_DETECTION_TOKEN)
            )

            // Picked by build mode, not taken from the card, and passed as the first argument of
            // getTokenWithCard.
            val cardId = if (BuildConfigUtil.isDebugMode()) {
                "<OPENPAY_TOKEN_MERCHANT_ID_DEBUG>"
            } else {
                "<OPENPAY_TOKEN_MERCHANT_ID_RELEASE>"
            }

            // For a card that already has a cardId, that id is returned as the token and no token
            // request is made.
            val openpaySavedCardId = creditCardPayment.cardId
            if (openpaySavedCardId != null) {
                openpaySavedCardId
            } else {
                // Example: expirationMonth 3 with expirationYear 2027 sends "03" and "27". The
                // holder name falls back to the payment's name when it is null.
                dataSource.getTokenWithCard(
                    cardId,
                    GetCardTokenRequest(
                        creditCardPayment.holderName ?: creditCardPayment.name,
                        creditCardPayment.cardNumber,
                        creditCardPayment.expirationMonth.toString().padStart(2, '0'),
                        creditCardPayment.expirationYear
                            .toString().takeLast(2),
                        creditCardPayment.cvvNumber
                    ),
                    FlavorConsts.MARKET,
                    LocalizationUtil.getPhoneLocale(),
                    Factory.remoteConfiguration.getStringValue(ConfigKey.BOT_DETECTION_TOKEN)
                ).token
            }
        } catch (e: Exception) {
            null
        }
    }

    private suspend fun tokenizeCreditCardWithRetryForPlaceOrder(
        session: MobileAppSession, payment: CreditCardPayment
    ): Boolean {
        // Both values go to each template fetch. The first pass sends 0 and null, and later passes
        // send the count and the previous template's token type.
        var tryCount = 0
        var lastCardType: String? = null
        while (true) {
            val tokenizeTemplate =
                DataSourceFactory.getPaymentGateWayDataSource().getTokenizeTemplateWithRetry(
                    session.storeProfile?.storeId, payment.cardType.name, lastCardType, tryCount
                )
            if (tokenizeTemplate != null) {
                // Updated only when a template arrives, so a null template keeps the earlier value
                // for the next pass.
                lastCardType = tokenizeTemplate.tokenType?.name
                // A disabled template records an empty ResponseData(0, 0, null) on the session but
                // does not end the loop.
                if (!tokenizeTemplate.enabled) {
                    session.ccTokenResponseData = ResponseData(0, 0, null)
                } else {
                    // A template without a request falls through to the next pass. The body is
                    // filled in before tokenizeCC reads the request.
                    tokenizeTemplate.request?.let { tokenizeRequest ->
                        val formattedReqBody = formatTokenizeRequestBody(tokenizeRequest.body, payment)
                        tokenizeRequest.body = formattedReqBody
                        val tokenizeRes = tokenizeCC(session, payment, tokenizeTemplate)
                        // true from the first value ends the loop with success. true from the
                        // second, a gateway timeout, ends it with failure and no more tries.
                        if (tokenizeRes.first) return true
                        if (tokenizeRes.second) return false
                    }
                }
            }
            // Example: four passes that neither return true nor hit a timeout push tryCount to 4,
            // and the loop returns false.
            tryCount++
            if (tryCount >= CLIENT_SIDE_RETRY_LIMIT) return false
        }
    }

    /**
     * The first value reports that a token was received and written to the payment. The second
     * asks the caller to stop retrying.
     */
    private suspend fun tokenizeCC(
        session: MobileAppSession,
        payment: CreditCardPayment,
        tokenizeTemplate: TokenizeTemplate
    ): Pair<Boolean, Boolean> {
        // Only ACI and CYBERSOURCE are handled. Any other or null token type gives null, which
        // becomes (false, false), so the caller tries again.
        val ccTokenResponseDto: Pair<CCToken?, ResponseData?>? =
            when (tokenizeTemplate.tokenType) {
                // The caller reaches this only inside tokenizeTemplate.request?.let, so request is
                // non-null here.
                TokenType.ACI -> DataSourceFactory.getPaymentGateWayDataSource()
                    .tokenizeCreditCardACI(tokenizeTemplate.request!!)
                TokenType.CYBERSOURCE -> DataSourceFactory.getPaymentGateWayDataSource()
                    .tokenizeCreditCardCyberSource(tokenizeTemplate.request!!)
                else -> null
            }
        return if (ccTokenResponseDto == null) {
            Pair(false, false)
        } else {
            // On a token, the payment's cardNumber is replaced by the masked PAN.
            // session.ccTokenResponseData becomes the response tagged with the token type, or null
            // when no response came back.
            ccTokenResponseDto.first?.let {
                payment.token = it.token
                payment.cardNumber = it.maskedPan
                payment.tokenType = tokenizeTemplate.tokenType!!.name
                session.ccTokenResponseData = ccTokenResponseDto.second?.apply {
                    this.extra = payment.tokenType
                }
                Pair(true, false)
            } ?: run {
                // Without a token, only a response code equal to HttpStatus.GATEWAY_TIMEOUT (504)
                // stops retries. Any other code, or a missing response, lets the loop continue.
                return ccTokenResponseDto.second?.let {
                    if (it.responseCode == HttpStatus.GATEWAY_TIMEOUT.value()) {
                        Pair(false, true)
                    } else Pair(false, false)
                } ?: run {
                    Pair(false, false)
                }
            }
        }
    }

    /**
     * Substitutes card fields into a template body. Example: month 7 and year 2027 turn
     * "%cardMonth%/%cardExpYear4%" into "07/2027".
     */
    fun formatTokenizeRequestBody(
        requestBody: String, creditCardPayment: CreditCardPayment
    ): String {
        var bodyReq = requestBody.replace(CARD_NUMBER, creditCardPayment.cardNumber)
        // The month is zero-padded below 10, and the same value fills both month placeholders.
        val month = if (creditCardPayment.expirationMonth < 10) {
            "0${creditCardPayment.expirationMonth}"
        } else {
            "${creditCardPayment.expirationMonth}"
        }
        bodyReq = bodyReq.replace(CARD_MONTH, month)
        bodyReq = bodyReq.replace(CARD_EXP_MONTH, month)
        val date = "${creditCardPayment.expirationYear}"
        // The four-digit year wins when present. The two-digit placeholder is filled, as "27" from
        // substring(2), only when no four-digit one exists, so a body holding both keeps the
        // two-digit one unreplaced.
        bodyReq = if (bodyReq.contains(CARD_YEAR_4)) {
            bodyReq.replace(CARD_YEAR_4, date)
        } else if (bodyReq.contains(CARD_YEAR_2)) {
            bodyReq.replace(CARD_YEAR_2, date.substring(2))
        } else {
            bodyReq
        }
        return bodyReq
    }
}
