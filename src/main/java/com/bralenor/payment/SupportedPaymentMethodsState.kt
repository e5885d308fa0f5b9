package com.bralenor.payment

import com.bralenor.ecommerce.order.models.payment.CreditCardPayment

/**
 * State holder of server supported payment methods
 *
 * providers: All payment methods supported by the server for this order
 * userCards: any existing cards that the user has saved (the default is an empty list)
 *
 */
data class SupportedPaymentMethodsState(
    val providers: List<ProviderInfo> = listOf(),
    val userCards: List<CreditCardPayment>? = listOf()
)
