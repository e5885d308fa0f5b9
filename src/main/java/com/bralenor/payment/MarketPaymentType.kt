/*
 * Describes one payment method offered for an order, with its provider and messages. Amount, limit
 * and tips flags can still be changed after construction.
 */
package com.bralenor.payment

import com.bralenor.ecommerce.order.models.payment.mx.responses.Provider

data class MarketPaymentType(
    val paymentType: PaymentType,
    val isTypeEnabled: Boolean,
    val isTypeVisible: Boolean,
    val messages: List<String>,
    val provider: Provider,
    var isAmountExceeded: Boolean,
    var amount: Double,
    var isTipsAllowed: Boolean = false
): ProviderInfo
