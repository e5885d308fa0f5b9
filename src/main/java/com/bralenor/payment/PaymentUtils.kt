/*
 * Reads amount and limit data only from MarketPaymentType, so any other ProviderInfo gives 0.0 or
 * false.
 */
package com.bralenor.payment

class PaymentUtils {

    fun getAmountFromProvider(providerInfo: ProviderInfo): Double {
        return if (providerInfo is MarketPaymentType) {
            providerInfo.amount
        } else 0.0
    }

    fun isPaymentMethodLimitExceeded(providerInfo: ProviderInfo): Boolean {
        return if (providerInfo is MarketPaymentType) {
            // DEUNA is never reported as over its limit, whatever isAmountExceeded holds.
            if (providerInfo.paymentType == PaymentType.DEUNA) false else providerInfo.isAmountExceeded
        } else false
    }
}
