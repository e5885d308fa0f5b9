/*
 * Backs the checkout screen: most work runs in coroutines on bgViewModelScope, and results reach
 * the UI only through LiveData written with postValue, so observers receive them on the main
 * thread. Placing an order runs through placeOrder, whose outcome lands in placeOrderSuccess; for
 * a successful Cybersource order that value is left for checkCybersourceSessionCompletion to post
 * after polling the transaction. Loyalty-code resends and order failures share resendCodeLiveData
 * and loyaltyError. Contactless data is held in state that loadContactlessData fills, and
 * getMaskRequiredMessage returns null until it has been loaded.
 */
package com.bralenor.checkout

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.FlavorConsts
import com.bralenor.MobileAppSession
import com.bralenor.SDKSetup
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.LocalizationUtil
import com.bralenor.android.sdk.common.MetaDataUtil
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.config.ConfigABTestKey
import com.bralenor.config.ConfigKey
import com.bralenor.contactless.ContactlessType
import com.bralenor.contactless.checkConditionAndGetContactlessData
import com.bralenor.contactless.dto.Contactless
import com.bralenor.ecommerce.order.data.DataProvider
import com.bralenor.ecommerce.order.exception.LoyaltyVerificationException
import com.bralenor.ecommerce.order.exception.RequestFailureException
import com.bralenor.ecommerce.order.exception.customer.UnauthorizedCustomerException
import com.bralenor.ecommerce.order.manager.callback.PriceOrderCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.order.AmountsBreakdown
import com.bralenor.ecommerce.order.models.order.DPZSource
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.payment.CybersourcePayment
import com.bralenor.factory.Factory
import com.bralenor.helper.PaymentHelper
import com.bralenor.payment.CyberSourceCardInfoRequest
import com.bralenor.payment.data.PaymentDataSource
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CheckoutViewModel : BaseViewModel() {

    /**
     * Written by both placeOrder and checkCybersourceSessionCompletion, so one observer sees the
     * final outcome of either payment path.
     */
    private val _placeOrderSuccess = MutableLiveData<Boolean>()
    private val _priceOrderResponseLiveData = MutableLiveData<Response<PriceOrderCallback>>()
    private val _loadingLiveData = MutableLiveData<Boolean>()
    private val _showDriverSafety = MutableLiveData<Boolean>()
    private val _resendCodeLiveData = MutableLiveData<LoadingDataStatus>()
    /**
     * First is the message to show, second is whether to hide the resend button; placeOrder
     * failures always pass true.
     */
    private val _loyaltyError = MutableLiveData<Pair<String, Boolean>>()
    private val _aaaCobbCreativeABLoading = MutableLiveData<LoadingDataStatus>()
    private val _updateTotalAmount = MutableLiveData<Double>()
    private val _orderAmountsBreakdown = MutableLiveData<AmountsBreakdown>()
    /**
     * Payment data source, created on first use
     */
    val paymentDataSource: PaymentDataSource by lazy { PaymentDataSource() }

    /**
     * Each public property returns its mutable backing field typed as LiveData, so observers can
     * read it but not post to it.
     */
    val placeOrderSuccess
        get() = _placeOrderSuccess as LiveData<Boolean>

    val updateTotalAmount
        get() = _updateTotalAmount as LiveData<Double>

    /**
     * A check that never sees SUCCESS still waits 1.5 seconds after each of the 20 attempts, so
     * about 30 seconds of delay pass before false is posted.
     */
    fun checkCybersourceSessionCompletion(transactionId: String) {
        // Poll the transaction status up to 20 times, 1.5 seconds apart
        bgViewModelScope.launch {
            repeat(20) {
                // Only the exact string SUCCESS ends the loop; any other status, including a
                // pending one, leads to another attempt.
                if (DataProvider.getCoPaymentDataSource()
                        .getTransactionStatus(
                            transactionId,
                            FlavorConsts.MARKET,
                            LocalizationUtil.getPhoneLocale(),
                            Factory.getRemoteConfiguration().getStringValue(ConfigKey.BOT_DETECTION_TOKEN)
                        ).transactionStatus == "SUCCESS") {
                    _placeOrderSuccess.postValue(true)
                    // Returning from the launch block skips the false post below, so a success is
                    // never followed by a failure value.
                    return@launch
                } else
                    delay(1500)
            }
            _placeOrderSuccess.postValue(false)
        }
    }

    val aaaCobbCreativeABLoading
        get() = _aaaCobbCreativeABLoading as LiveData<LoadingDataStatus>

    val loadingData
        get() = _loadingLiveData as LiveData<Boolean>

    val loyaltyError
        get() = _loyaltyError as LiveData<Pair<String, Boolean>>

    var contactless: Contactless? = null
        private set
    var contactlessType: ContactlessType? = null
        private set

    /**
     * Returns the store mask text only for carryout orders that are not drive-thru and only when
     * the store requires masks; every other case, or a contactless value not yet loaded, yields
     * null.
     */
    fun getMaskRequiredMessage(session: MobileAppSession): String? {
        if (session.orderData.serviceMethod == ServiceMethod.CARRYOUT &&
            session.orderData.serviceMethod != ServiceMethod.CARSIDE &&
            !session.orderData.isDriveThruCarryoutOrder()) {
            if(session.storeProfile.isRequireMaskInStore) {
                return contactless?.requireMaskInStoreText
            }
        }
        return null
    }

    val orderAmountsBreakdown
        get() = _orderAmountsBreakdown as LiveData<AmountsBreakdown>

    val priceOrderResponseData
        get() = _priceOrderResponseLiveData as LiveData<Response<PriceOrderCallback>>

    val resendCodeLiveData
        get() = _resendCodeLiveData as LiveData<LoadingDataStatus>

    val showDriverSafety
        get() = _showDriverSafety as LiveData<Boolean>

    var isCvvMitigationRequired = false

    /**
     * SUCCESS is posted once fetchTargetLocation returns; an exception from it leaves the status
     * at IN_PROGRESS.
     */
    fun loadCobbAAACreativeTest(session: MobileAppSession) {
        bgViewModelScope.launch {
            _aaaCobbCreativeABLoading.postValue(LoadingDataStatus.IN_PROGRESS)
            Factory.getRemoteConfiguration()
                .fetchTargetLocation(ConfigABTestKey.TEST_COBB_AAA_CREATIVE, session)
            _aaaCobbCreativeABLoading.postValue(LoadingDataStatus.SUCCESS)
        }
    }

    /**
     * A null result leaves both contactless fields at their previous values instead of clearing
     * them.
     */
    fun loadContactlessData() {
        val result = checkConditionAndGetContactlessData()
        result?.let {
            contactlessType = it.first
            contactless = it.second
        }
    }

    /**
     * Returns the launched Job; the success or failure of the order arrives later through
     * placeOrderSuccess, loyaltyError and resendCodeLiveData.
     */
    fun placeOrder(
        session: MobileAppSession,
        cyberSourceCardInfo: CyberSourceCardInfoRequest,
        deviceSessionId: String,
        activity: FragmentActivity?,
        isEmailOptIn: Boolean
    ) = bgViewModelScope.launch {
        // Apply the configured read timeout to the power data source
        val readTimeout = session.applicationConfiguration.readTimeOut

        // A zero or negative timeout leaves the data source configuration as it was.
        if (readTimeout > 0) {
            SDKSetup.configureDelayedPowerDataSource(readTimeout)
        }

        // Posts the same pair of failure signals as the runCatching branch below, using the error
        // message or an empty string.
        val cvvFailureErrorHandler = CoroutineExceptionHandler { _, error ->
            _resendCodeLiveData.postValue(LoadingDataStatus.FAILED)
            _loyaltyError.postValue(Pair(error.message ?: "", true))
        }

        withContext(Dispatchers.IO + cvvFailureErrorHandler) {

            // Read before placing the order because the payment type decides below whether this
            // coroutine posts the outcome.
            val isCybersourcePayment = PaymentHelper(session).selectedPayment is CybersourcePayment

            // runCatching turns any exception from placeOrder into a failed Result so the steps
            // below still run.
            val deferredResult: Result<Boolean> = runCatching {
                paymentDataSource.placeOrder(
            session, cyberSourceCardInfo, deviceSessionId,

            "", "", activity, isEmailOptIn)}

            // On failure the resend status becomes FAILED and the message is shown with the resend
            // button hidden.
            deferredResult.exceptionOrNull()?.run {
                _resendCodeLiveData.postValue(LoadingDataStatus.FAILED)
                _loyaltyError.postValue(Pair(message ?: "", true))
            }

            // Do not update live data if the order is Cybersource and has succeeded
            if (!isCybersourcePayment || deferredResult?.getOrNull() !=true)
                // Example: a card order that succeeds posts true; any failed order posts false
                // after the error signals; a Cybersource order that succeeds posts nothing here.
                _placeOrderSuccess.postValue(deferredResult?.getOrNull() ?: false)
        }
    }

    fun postLoyaltyError(error: String, hideResendButton: Boolean) {
        _loyaltyError.postValue(Pair(error, hideResendButton))
    }

    /**
     * Posts the current breakdown before pricing so the screen has amounts while loading is shown.
     */
    fun priceOrder(session: MobileAppSession) = bgViewModelScope.launch {
        _loadingLiveData.postValue(true)
        _orderAmountsBreakdown.postValue(session.orderData.amountsBreakdown)
        // The funnel metadata is set to payments only around the price call and reset to null
        // right after it.
        MetaDataUtil.setOrderFunnelMetaData(session.orderData, MetaDataUtil.OrderFunnel.META_DATA_ORDER_FUNNEL_VALUE_PAYMENTS)
        val response = OrderUtil.makePriceOrder(DPZSource.PAYMENT_PAGE, session)
        MetaDataUtil.setOrderFunnelMetaData(session.orderData, null)
        // Loading is cleared before the response is posted, so observers stop the spinner first.
        _loadingLiveData.postValue(false)
        _priceOrderResponseLiveData.postValue(response)
    }

    /**
     * Each of the three caught failures is sent to analytics with the exception text as the event
     * name; a loyalty verification failure maps to WARNING, the other two to FAILED.
     */
    fun resendLoyaltyCode(session: MobileAppSession) {
        bgViewModelScope.launch {
            _resendCodeLiveData.postValue(LoadingDataStatus.IN_PROGRESS)

            try {
                DataProvider.getPowerDataSource()
                    .resendLoyaltyVerificationCode(
                        session.market,
                        session.locale,
                        CustomerAgent.getAuthorizedCustomer(session)
                    )
                _resendCodeLiveData.postValue(LoadingDataStatus.SUCCESS)
            } catch (e: LoyaltyVerificationException) {
                Analytics.trackEvent(
                    Analytics.Builder("Checkout").eventName(e.toString()).build()
                )
                _resendCodeLiveData.postValue(LoadingDataStatus.WARNING)
            } catch (e: RequestFailureException) {
                Analytics.trackEvent(
                    Analytics.Builder("Checkout").eventName(e.toString()).build()
                )
                _resendCodeLiveData.postValue(LoadingDataStatus.FAILED)
            } catch (e: UnauthorizedCustomerException) {
                Analytics.trackEvent(
                    Analytics.Builder("Checkout").eventName(e.toString()).build()
                )
                _resendCodeLiveData.postValue(LoadingDataStatus.FAILED)
            }
        }
    }

    /**
     * The disabled branch uses setValue, which must run on the main thread; the enabled branch
     * posts from the background.
     */
    fun shouldShowDriverSafety(session: MobileAppSession, email: String) {
        if (!session.storeProfile.isDriverSafetyEnabled) {
            _showDriverSafety.value = false
        } else {
            bgViewModelScope.launch {
                val customerDetail = DataProvider.getCustomerDetailDataSource()
                    .getCustomerDetail(email, CustomerAgent.getCustomer(session))
                // The prompt shows only when the fetched detail is empty; a null detail counts as
                // false.
                _showDriverSafety.postValue(customerDetail?.isEmpty() ?: false)
            }
        }
    }

    /**
     * postValue lets callers use any thread; if several amounts are posted before the main thread
     * runs, observers may see only the last.
     */
    fun updateTotal(updateAmount: Double) {
        _updateTotalAmount.postValue(updateAmount)
    }
}
