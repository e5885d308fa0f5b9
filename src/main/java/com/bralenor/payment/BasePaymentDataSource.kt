/*
 * Defines what a payment backend provides for checkout: the payment methods an order supports for
 * a session, the session user's saved cards, and order placement using card details, a nonce,
 * optional captcha data and an optional activity.
 */
package com.bralenor.payment

import androidx.fragment.app.FragmentActivity

import com.bralenor.MobileAppSession
import com.bralenor.ecommerce.order.exception.AccountLockedException
import com.bralenor.ecommerce.order.exception.InvalidCaptchaException
import com.bralenor.ecommerce.order.exception.ProxyAuthFailureException
import com.bralenor.ecommerce.order.models.dto.OrderDTO
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment

interface BasePaymentDataSource {

    suspend fun getSupportedPaymentMethods(
        orderDTO: OrderDTO,
        session: MobileAppSession
    ): List<ProviderInfo>

    suspend fun loadUserCards(session: MobileAppSession): List<CreditCardPayment>

    /**
     * Declares the three failure exceptions for Java callers, while success or failure otherwise
     * comes back as the Boolean result.
     */
    @Throws(
        AccountLockedException::class,
        InvalidCaptchaException::class,
        ProxyAuthFailureException::class)
    suspend fun placeOrder(
        session: MobileAppSession,
        cardInfoRequest: CyberSourceCardInfoRequest,
        nonce: String,
        captchaToken: String?,
        captchaResult: String?,
        activity: FragmentActivity?,
        paymentDeviceId: Boolean
    ): Boolean
}
