/*
 * Drives checkout against the payment session backend. getSupportedPaymentMethods opens a session
 * for an order, fetches its provider list, hides either OPENPAY or DEUNA depending on login state
 * and configuration flags, and wraps the rest as MarketPaymentType. placeOrder rebuilds the order
 * from the session, gets a session for it and pushes the order to it. postTransaction then posts
 * one transaction, or two for a split with a wow payment, and either hands off to DeUnaPayment or
 * polls the session until its status is SUCCESS. Every MxPaymentDataSource call passes the market,
 * phone locale and a bot-detection token from remote configuration, and some also add the header
 * built by getUserAuthToken.
 */
package com.bralenor.payment.data

import androidx.fragment.app.FragmentActivity
import com.bralenor.FlavorConsts
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.LocalizationUtil
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.market.Market
import com.bralenor.ecommerce.order.data.DataProvider
import com.bralenor.ecommerce.order.data.MxPaymentDataSource
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.dto.OrderDTO
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment
import com.bralenor.ecommerce.order.models.payment.OpenPayPayment
import com.bralenor.ecommerce.order.models.payment.Payment
import com.bralenor.ecommerce.order.models.payment.co.responses.CyberSourceRedirectInfo
import com.bralenor.ecommerce.order.models.payment.mx.requests.PostTransactionRequest
import com.bralenor.ecommerce.order.models.payment.mx.requests.PostTransactionRequest.Amount
import com.bralenor.ecommerce.order.models.payment.mx.requests.PostTransactionRequest.Gratuity
import com.bralenor.ecommerce.order.models.payment.mx.requests.PostTransactionRequest.Intent
import com.bralenor.ecommerce.order.models.payment.mx.requests.PostTransactionRequest.Parameters
import com.bralenor.ecommerce.order.models.payment.mx.requests.PostTransactionRequest.PaymentMethod
import com.bralenor.ecommerce.order.models.payment.mx.requests.PostTransactionRequest.SessionTransaction
import com.bralenor.ecommerce.order.models.payment.mx.requests.SessionRequest
import com.bralenor.ecommerce.order.models.payment.mx.requests.UpdateOrderRequest
import com.bralenor.ecommerce.order.models.payment.mx.responses.ProviderAmount
import com.bralenor.ecommerce.order.models.payment.openPay.GetCardTokenRequest
import com.bralenor.factory.Factory
import com.bralenor.payment.BasePaymentDataSource
import com.bralenor.payment.CyberSourceCardInfoRequest
import com.bralenor.payment.DeUnaPayment
import com.bralenor.payment.MarketPaymentType
import com.bralenor.payment.PaymentType
import com.bralenor.payment.ProviderInfo
import com.bralenor.payment.WowPlusPaymentType
import com.bralenor.utils.BuildConfigUtil
import com.bralenor.utils.isUserAuthorized
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * Provider ids as the provider list reports them; the filter and DEUNA checks below compare the
 * same values written as literals, so both places have to change together.
 */
const val PROVIDER_OPENPAY  = "OPENPAY"
const val PROVIDER_DEUNA = "DEUNA"

class PaymentDataSource : BasePaymentDataSource {

    /**
     * ONE_TIME.name is the intent type sent when no anonymous card payment supplies its own type.
     */
    enum class TYPE {
        ONE_TIME,
        PAY_RECURRING
    }

    companion object {
        /**
         * "0" is the no-tip marker: getTipValue returns it for a zero tip and
         * createGratuityIfNeeded then leaves the gratuity out, while FIXED is the type of any
         * gratuity that is sent.
         */
        const val TIP_DEFAULT_VALUE = "0.0"
        const val TIP_DEFAULT_STRING_VALUE = "0"
        const val TIP_DEFAULT_TYPE = "FIXED"
    }

    /**
     * Starts as a no-op lambda; clearCybersourceCallback puts the no-op back, so a listener that a
     * caller assigned is released.
     */
    var onCybersourceRedirectRequested: (CyberSourceRedirectInfo) -> Unit = {}

    fun clearCybersourceCallback() {
        onCybersourceRedirectRequested = {}
    }

    /**
     * Only an exact match with "0" gives null, so "0.0" would still produce a FIXED gratuity, and
     * "12.5" yields a FIXED gratuity of "12.5"; getTipValue maps a zero tip to "0", which is what
     * keeps zero tips out here.
     */
    private fun createGratuityIfNeeded(tipValue: String): Gratuity? {
        return if (tipValue != TIP_DEFAULT_STRING_VALUE) {
            Gratuity(
                TIP_DEFAULT_TYPE,
                tipValue
            )
        } else {
            null
        }
    }

    /**
     * Wraps exactly one SessionTransaction in the request. Without an anonymous card the intent is
     * ONE_TIME with an empty alias and card id and isDefault false. Amount takes only type and
     * status from providerAmount, while the charged value is the total argument, so the caller
     * chooses the figure.
     */
    private fun createTransactionRequest(
        providerId: String,
        providerAmount: ProviderAmount?,
        total: String,
        paymentMethod: PaymentMethod?,
        anonymousPayment: CreditCardPayment?,
        tipValue: String = TIP_DEFAULT_STRING_VALUE
    ): PostTransactionRequest {
        val typePayment = anonymousPayment?.type ?: TYPE.ONE_TIME.name
        val nameAlias = anonymousPayment?.name ?: ""

        val amount = Amount(
            providerAmount?.type,
            providerAmount?.status,
            total,
            null,
            null
        )

        val intent = Intent(
            typePayment,
            nameAlias,
            anonymousPayment?.isDefault ?: false,
            anonymousPayment?.cardId ?: ""
        )

        // tipValue defaults to "0", so callers that omit it, such as the wow transaction, send no
        // gratuity.
        val gratuity = createGratuityIfNeeded(tipValue)

        val parameters = Parameters(paymentMethod)

        return PostTransactionRequest(
            arrayOf(
                SessionTransaction(
                    providerId,
                    amount,
                    intent,
                    gratuity,
                    parameters
                )
            )
        )
    }

    /**
     * Both backend calls are wrapped in runCatching. A failed session call sends an empty session
     * id to the provider request, and a failed or empty provider response ends in an empty list,
     * so callers get an empty list rather than an exception.
     */
    override suspend fun getSupportedPaymentMethods(dto: OrderDTO, session: MobileAppSession): List<ProviderInfo> {
        val sessionRequest = kotlin.runCatching {
            DataProvider.getMxPaymentDataSource().getSession(
                SessionRequest(dto),
                FlavorConsts.MARKET,
                LocalizationUtil.getPhoneLocale(),
                Factory.getRemoteConfiguration().getStringValue(ConfigKey.BOT_DETECTION_TOKEN),
                getUserAuthToken(session)
            )
        }.getOrNull()

        val providersList = runCatching {
            DataProvider.getMxPaymentDataSource().getProviderList(
                sessionRequest?.id.orEmpty(),
                FlavorConsts.MARKET,
                LocalizationUtil.getPhoneLocale(),
                Factory.getRemoteConfiguration().getStringValue(ConfigKey.BOT_DETECTION_TOKEN)
            )
        }.getOrNull()?.providers.orEmpty()

        // Both flags are converted with toBoolean, so only a value equal to "true", ignoring case,
        // enables them.
        val deUnaEnabledGlobally = session.applicationConfiguration.deUnaPayments.get("deUnaEnabled")
        val deUnaEnabledForLoggedUsers = session.applicationConfiguration.deUnaPayments.get("deUnaEnabledForLoggedUsers")

        // Providers matching the scenario below are hidden
        val enabledProviders = providersList.filterNot {
            // Exactly one of OPENPAY and DEUNA is hidden, and other providers always pass. OPENPAY
            // is hidden only in Market.MEXICO with DEUNA enabled globally, either for guests or
            // for logged-in users when deUnaEnabledForLoggedUsers is also true; every other case
            // hides DEUNA. For example, a logged-in user with deUnaEnabledForLoggedUsers false
            // never sees DEUNA, even with the global flag on.
            when {
                // Scenario 1: User logged-in, feature available for logged-in users
                session.isUserAuthorized() && deUnaEnabledForLoggedUsers.toBoolean() -> {
                    if (FlavorConsts.MARKET == Market.MEXICO && deUnaEnabledGlobally.toBoolean()) {
                        it.id == "OPENPAY"
                    } else {
                        it.id == "DEUNA"
                    }
                }

                // Scenario 2: User logged-in, feature not available for logged-in users
                session.isUserAuthorized() -> {
                    it.id == "DEUNA"
                }

                // Scenario 3: User not logged (guest), feature available globally
                FlavorConsts.MARKET == Market.MEXICO && deUnaEnabledGlobally.toBoolean() -> {
                    it.id == "OPENPAY"
                }

                // Scenario 4: User not logged (guest), feature not available globally
                else -> {
                    it.id == "DEUNA"
                }
            }
        }.map {
            // Enabled and visible both mirror the provider's isEnabled, so a disabled provider
            // stays in the list with both flags false. amount starts at 0.0 and isAmountExceeded
            // at false, and tipping follows isTippingAllowed.
            MarketPaymentType(
                paymentType = PaymentType.fromString(it.id),
                isTypeEnabled = it.isEnabled,
                isTypeVisible = it.isEnabled,
                messages = emptyList(),
                provider = it,
                isAmountExceeded = false,
                amount = 0.0,
                isTipsAllowed = it.isTippingAllowed
            )
        }

        return enabledProviders
    }

    /**
     * Returns a token only when the selected payment is an OpenPayPayment and null otherwise;
     * because getOpenPayCardToken turns any exception into null, a null result can also mean the
     * token request failed.
     */
    fun getToken(session: MobileAppSession): String? {
        val mSelectedPayment = session.selectedPayment
        var antifraudToken: String? = null
        if (mSelectedPayment is OpenPayPayment) {
            antifraudToken = getOpenPayCardToken(
                mSelectedPayment.provider.details.merchantId,
                session.deviceSessionId,
                session.anonymousPayment
            )
        }
        return antifraudToken
    }

    /**
     * A customer that is not an AuthorizedCustomer gets an empty list without a network call, and
     * a failing card request also yields an empty list.
     */
    override suspend fun loadUserCards(session: MobileAppSession): List<CreditCardPayment> {
        val customer = CustomerAgent.getCustomer(session)
        if (customer !is AuthorizedCustomer) {
            return listOf()
        }
        return kotlin.runCatching {
            DataProvider.getPowerDataSource().loadAllCreditCards(
                FlavorConsts.MARKET,
                LocalizationUtil.getPhoneLocale(), customer
            )
        }.getOrElse { emptyList() }
    }

    /**
     * Rebuilds the order from the session, gets a session id for it, sends the order update and
     * returns postTransaction's result; a failed update does not stop the transaction from being
     * posted.
     */
    override suspend fun placeOrder(
        session: MobileAppSession,
        request: CyberSourceCardInfoRequest,
        sessionId: String,
        token: String?,
        otpToken: String?,
        activity: FragmentActivity?,
        onlyPlaceOrder: Boolean
    ): Boolean {
        // 1. Generate the order from the session
        val orderParams = OrderUtil.createOrderFromSessionForPlacing(session)

        // 2. Get / create the session and the session id
        val updatedSessionId = kotlin.runCatching {
            // If getSession throws or returns no id, updatedSessionId is an empty string, and the
            // update and transaction calls below receive that empty id.
            DataProvider.getMxPaymentDataSource().getSession(
                SessionRequest(orderParams),
                FlavorConsts.MARKET,
                LocalizationUtil.getPhoneLocale(),
                Factory.getRemoteConfiguration().getStringValue(ConfigKey.BOT_DETECTION_TOKEN),
                getUserAuthToken(session)
            )
        }.getOrNull()?.id.orEmpty()

        // Update the order in the session
        updateOrder(updatedSessionId, orderParams)

        // 4. post transaction cases
        return postTransaction(
            session = session,
            sessionId = updatedSessionId,
            activity = activity
        )
    }

    /**
     * Only OpenPayPayment yields a method, built from the device session id, the literal "false"
     * and the payment's providerToken; every other payment gives null.
     */
    private fun getTransactionPaymentMethod(payment: Payment, deviceSessionId: String): PaymentMethod? {
        return when (payment) {
            is OpenPayPayment -> {
                PaymentMethod(
                    deviceSessionId,
                    "false",
                    payment.providerToken
                )
            }

            else -> null
        }
    }

    /**
     * Returns "<type> <accessToken>", so type "Bearer" with token "abc" gives "Bearer abc". A
     * guest, a missing oauth token or a missing access token gives an empty string.
     */
    private fun getUserAuthToken(session: MobileAppSession): String {
        val customer = CustomerAgent.getCustomer(session)
        return if (customer is AuthorizedCustomer) {
            customer.oauthToken?.let { oauthToken ->
                oauthToken.accessToken
                    ?.let { accessToken -> "${oauthToken.type} $accessToken" }
            } ?: ""
        } else {
            ""
        }
    }

    /**
     * Without an activity the payment UI has nowhere to show, so this returns false without
     * starting it. Otherwise startPaymentProcess runs on Dispatchers.Main.immediate, which skips a
     * re-dispatch when the caller is already on the main thread, and its Boolean becomes the order
     * result.
     */
    private suspend fun placeOrderDeUna(
        publicKey: String,
        orderToken: String,
        userToken: String,
        activity: FragmentActivity?,
        session: MobileAppSession,
        mxPaymentDataSource: MxPaymentDataSource,
        sessionId: String
    ): Boolean {
        if (activity == null) {
            return false
        }
        val deUnaPayment = DeUnaPayment()
        return withContext(Dispatchers.Main.immediate) {
            deUnaPayment.startPaymentProcess(
                activity = activity,
                pKey = publicKey,
                oToken = orderToken,
                uToken = userToken,
                session = session,
                mxPaymentDataSource = mxPaymentDataSource,
                sessionId = sessionId
            )
        }
    }

    /**
     * Chooses between two flows. A single transaction is posted when the selected provider is a
     * WowPlusPaymentType or no wow payment is selected. Otherwise handleMultiplePaymentUseCase
     * runs the split flow, and any failure there cancels the backend session before false is
     * returned.
     */
    private suspend fun postTransaction(
        session: MobileAppSession,
        sessionId: String,
        activity: FragmentActivity?
    ): Boolean {
        // Get correct provider based on the payment
        val provider = when (val paymentProviderInfo = session.selectedPaymentProviderInfo) {
            is WowPlusPaymentType -> {
                (paymentProviderInfo.providerInfo as MarketPaymentType).provider
            }
            is MarketPaymentType -> {
                // The when needs no else because ProviderInfo is sealed; a WowPlusPaymentType is
                // unwrapped to its inner info, which is cast to MarketPaymentType.
                paymentProviderInfo.provider
            }
        }

        // Takes the first amount entry whose value parses above zero, or else the first entry,
        // which may itself be null. For example, amounts "0.00" and "150.00" pick the second, and
        // two zero entries pick the first.
        val providerAmount = provider.amounts
            .firstOrNull { (it?.amount?.toDouble() ?: 0.0) > 0 }
            ?: provider.amounts.firstOrNull()

        return if (session.selectedPaymentProviderInfo is WowPlusPaymentType ||
            session.selectedWowPayment == null
        ) {
            val selectedPayment = session.selectedPayment

            val deviceSessionId = session.deviceSessionId

            val paymentMethod = getTransactionPaymentMethod(selectedPayment,deviceSessionId)

            val requestBody = createTransactionRequest(
                provider.id,
                providerAmount,
                session.orderData.amountsBreakdown.total.toString(),
                paymentMethod,
                session.anonymousPayment,
                getTipValue(session)
            )
            // Send order for post transaction, for this payment method
            val mxPaymentDataSource = DataProvider.getMxPaymentDataSource()
            // This call is outside runCatching, so an exception from it propagates out of
            // placeOrder instead of becoming false.
            val transResponse = mxPaymentDataSource.postPaymentTransaction(
                sessionId,
                requestBody,
                FlavorConsts.MARKET,
                LocalizationUtil.getPhoneLocale(),
                Factory.getRemoteConfiguration().getStringValue(ConfigKey.BOT_DETECTION_TOKEN),
                getUserAuthToken(session)
            )
            // DEUNA needs a client step: the first transaction's payload keys go to
            // placeOrderDeUna, and its result is returned without polling. A null or empty
            // transaction list falls through to the polling loop.
            if (provider.id == "DEUNA") {
                transResponse.transactions?.let {
                    if (it.isNotEmpty()) {
                        val payload = it.first().response.payload
                        return placeOrderDeUna(
                            payload.publicKey!!,
                            payload.orderToken!!,
                            payload.userToken!!,
                            activity,
                            session,
                            mxPaymentDataSource,
                            sessionId
                        )
                    }
                }
            }

            // Check whether the order got placed
            var attempt = 0
            // Checks the session status up to 5 times, with 5 s between calls. On SUCCESS
            // it copies the store order id and place time into orderData when they are present.
            while (attempt < 5) {
                val sessionResult = mxPaymentDataSource.getSessionById(
                    sessionId,
                    FlavorConsts.MARKET,
                    LocalizationUtil.getPhoneLocale(),
                    Factory.getRemoteConfiguration().getStringValue(ConfigKey.BOT_DETECTION_TOKEN)
                )
                if (sessionResult.status == "SUCCESS") {
                    sessionResult.order
                        ?.orderRequest
                        ?.order
                        ?.storeOrderId?.let {
                            session.orderData.storeOrderID = it
                        }
                    sessionResult.order
                        ?.orderRequest
                        ?.order
                        ?.storePlaceOrderTime?.let {
                            session.orderData.storePlaceOrderTime = it
                        }
                    return true
                }
                // At worst this waits about 25 s before returning false, counting five delays
                // including one after the final check.
                delay(5000)
                attempt++
            }
            false
        } else { // Wow payment combined with another provider
            // Any exception in the split flow counts as failure, so the session is cancelled below
            // instead of the error escaping.
            val success = runCatching {
                handleMultiplePaymentUseCase(session, sessionId, activity)
            }.getOrElse {
                false
            }
            if (!success) {
                val mxPaymentDataSource = DataProvider.getMxPaymentDataSource()
                // Cancels the same session id; this call is not wrapped, so an exception here
                // escapes postTransaction.
                mxPaymentDataSource.cancelSession(
                    sessionId,
                    FlavorConsts.MARKET,
                    LocalizationUtil.getPhoneLocale(),
                    Factory.getRemoteConfiguration().getStringValue(ConfigKey.BOT_DETECTION_TOKEN),
                    getUserAuthToken(session)
                )
            }
            success
        }
    }

    /**
     * The runCatching result is discarded, so a failed update is silent and placeOrder goes on to
     * post the transaction.
     */
    private fun updateOrder(sessionId: String, orderParams: OrderDTO) {
        kotlin.runCatching {
            val mxPaymentDataSource = DataProvider.getMxPaymentDataSource()
            mxPaymentDataSource.updateOrder(
                sessionId,
                UpdateOrderRequest(orderParams),
                FlavorConsts.MARKET,
                LocalizationUtil.getPhoneLocale(),
                Factory.getRemoteConfiguration().getStringValue(ConfigKey.BOT_DETECTION_TOKEN)
            )
        }
    }

    /**
     * A tip of exactly 0.0 becomes "0", which createGratuityIfNeeded treats as no tip. Any other
     * value uses its toString, so 15.0 becomes "15.0" and is sent as a gratuity.
     */
    private fun getTipValue(session: MobileAppSession): String {
        return session.tipSelected.value.takeUnless { it == 0.0 }?.toString() ?: TIP_DEFAULT_STRING_VALUE
    }

    /**
     * Splits the charge: both chosen amount entries get status SELECTED, and the selected
     * provider's entry is reduced by the wow amount. Two transactions are then posted to the same
     * session, wow first, before the DEUNA hand-off or polling.
     */
    private suspend fun handleMultiplePaymentUseCase(
        session: MobileAppSession,
        sessionId: String,
        activity: FragmentActivity?
    ): Boolean {
        val wowPaymentProvider = session.selectedWowPayment?.provider!!
        val paymentProvider =
            (session.selectedPaymentProviderInfo as MarketPaymentType).provider

        val wowProviderAmount = wowPaymentProvider.amounts
            .firstOrNull { (it?.amount?.toDouble() ?: 0.0) > 0 }
            ?: wowPaymentProvider.amounts.firstOrNull()
        wowProviderAmount?.status = "SELECTED"

        // Update original payment amounts
        val paymentProviderAmount = paymentProvider.amounts
            .firstOrNull { (it?.amount?.toDouble() ?: 0.0) > 0 }
            ?: paymentProvider.amounts.firstOrNull()
        paymentProviderAmount?.status = "SELECTED"
        paymentProviderAmount?.amount = String.format(Locale.ROOT, "%.2f", ((paymentProviderAmount?.amount?.toDouble() ?: 0.0) - (wowProviderAmount?.amount?.toDouble() ?: 0.0)))

        // The wow transaction passes no payment method, card or tip, so its intent is ONE_TIME
        // with an empty alias and card id, and it has no gratuity.
        val wowRequestBody = createTransactionRequest(
            wowPaymentProvider.id,
            wowProviderAmount,
            session.orderData.amountsBreakdown.total.toString(),
            null,
            null
        )

        val deviceSessionId = session.deviceSessionId

        val paymentMethod = getTransactionPaymentMethod(session.selectedPayment, deviceSessionId)

        val paymentRequestBody = createTransactionRequest(
            paymentProvider.id,
            paymentProviderAmount,
            session.orderData.amountsBreakdown.total.toString(),
            paymentMethod,
            session.anonymousPayment,
            getTipValue(session)
        )

        val mxPaymentDataSource = DataProvider.getMxPaymentDataSource()
        // Posted before the main transaction; the DEUNA check below reads only the second
        // response.
        mxPaymentDataSource.postPaymentTransaction(
            sessionId,
            wowRequestBody,
            FlavorConsts.MARKET,
            LocalizationUtil.getPhoneLocale(),
            Factory.getRemoteConfiguration().getStringValue(ConfigKey.BOT_DETECTION_TOKEN),
            getUserAuthToken(session = session)
        )

        val postTransactionResponse = mxPaymentDataSource.postPaymentTransaction(
            sessionId,
            paymentRequestBody,
            FlavorConsts.MARKET,
            LocalizationUtil.getPhoneLocale(),
            Factory.getRemoteConfiguration().getStringValue(ConfigKey.BOT_DETECTION_TOKEN),
            getUserAuthToken(session)
        )
        if (paymentProvider.id == "DEUNA") {
            postTransactionResponse.transactions?.let {
                if (it.isNotEmpty()) {
                    val payload = it.first().response.payload
                    return placeOrderDeUna(
                        payload.publicKey!!,
                        payload.orderToken!!,
                        payload.userToken!!,
                        activity,
                        session,
                        mxPaymentDataSource,
                        sessionId
                    )
                }
            }
        }

        // Wait for order to get placed
        var attempt = 0
        // Polls up to 12 times, 5 s apart, so it waits up to about 60 s. On SUCCESS it returns
        // true without copying the store order id or time into orderData.
        while (attempt < 12) {
            val sessionResult = mxPaymentDataSource.getSessionById(
                sessionId,
                FlavorConsts.MARKET,
                LocalizationUtil.getPhoneLocale(),
                Factory.getRemoteConfiguration().getStringValue(ConfigKey.BOT_DETECTION_TOKEN)
            )
            if (sessionResult.status == "SUCCESS") {
                return true
            }
            delay(5000)
            attempt++
        }
        return false
    }

    /**
     * Calls anti-fraud first. It then returns the saved card id when the card has one, or
     * otherwise requests a token from the raw card details. Any exception along the way, including
     * one from anti-fraud, returns null.
     */
    private fun getOpenPayCardToken(
        merchantId: String,
        deviceSessionId: String,
        creditCardPayment: CreditCardPayment
    ): String? {
        return try {
            val openPayDataSource = DataProvider.getOpenPayDataSource()
            // First, check anti-fraud available
            openPayDataSource.antiFraud(
                merchantId,
                deviceSessionId,
                FlavorConsts.MARKET,
                LocalizationUtil.getPhoneLocale(),
                Factory.getRemoteConfiguration().getStringValue(ConfigKey.BOT_DETECTION_TOKEN)
            )

            //  Second, request private token
            val openPayPublicToken = if (BuildConfigUtil.isDebugMode()) {
                "<OPENPAY_SANDBOX_PUBLIC_KEY>" // Replace this test key to real key to production environment
            } else {
                "<OPENPAY_PUBLIC_KEY>"
            }
            // Third, create or get existed card id
            if (creditCardPayment.cardId == null) {
                // Card fields are reshaped for the request: the month is padded to two digits and
                // the year cut to its last two, so month 3 and year 2031 become "03" and "31".
                // holderName falls back to name.
                val response = openPayDataSource.getTokenWithCard(
                    openPayPublicToken,
                    GetCardTokenRequest(
                        creditCardPayment.holderName ?: creditCardPayment.name,
                        creditCardPayment.cardNumber,
                        creditCardPayment.expirationMonth.toString().padStart(2, '0'),
                        creditCardPayment.expirationYear.toString().takeLast(2),
                        creditCardPayment.cvvNumber
                    ),
                    FlavorConsts.MARKET,
                    LocalizationUtil.getPhoneLocale(),
                    Factory.getRemoteConfiguration().getStringValue(ConfigKey.BOT_DETECTION_TOKEN)
                )
                response.token
            } else {
                creditCardPayment.cardId.toString()
            }
        } catch (exception: Exception) {
            null
        }
    }
}
