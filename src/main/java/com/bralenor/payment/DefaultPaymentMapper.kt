/*
 * Turns a payment-method description into the order library's Payment object. Only
 * MarketPaymentType inputs are mapped. The enum switch picks the concrete Payment class,
 * provider-backed methods receive the provider, and the tips flag is copied onto every result.
 */
package com.bralenor.payment

import com.bralenor.ecommerce.order.models.payment.CashPayment
import com.bralenor.ecommerce.order.models.payment.DeUnaPayment
import com.bralenor.ecommerce.order.models.payment.DoorCreditPayment
import com.bralenor.ecommerce.order.models.payment.DoorDebitPayment
import com.bralenor.ecommerce.order.models.payment.OpenPayPayment
import com.bralenor.ecommerce.order.models.payment.Payment
import com.bralenor.ecommerce.order.models.payment.StoreCreditPayment
import com.bralenor.ecommerce.order.models.payment.StoreDebitPayment
import com.bralenor.ecommerce.order.models.payment.ValesCdmxPayment
import com.bralenor.ecommerce.order.models.payment.WowPayment

class DefaultPaymentMapper : PaymentMapper {

    /**
     * Overwrites the order-library type on a newly built payment with UNKNOWN and returns the same
     * instance, so it can wrap a constructor call inline.
     */
    private fun attachUnknownType(payment: Payment): Payment {
        // The order library's payment type, not this package's PaymentType
        payment.typeOfPayment = com.bralenor.ecommerce.order.models.payment.PaymentType.UNKNOWN
        return payment
    }

    override fun map(providerInfo: ProviderInfo): Payment {
       if (providerInfo is MarketPaymentType) {
            // The when covers every PaymentType constant, so adding a constant forces a new branch
            // here. OpenPay and ValesCdmx are tagged UNKNOWN, while other branches keep the type
            // their constructor sets.
            return when (providerInfo.paymentType) {
                PaymentType.CASH -> CashPayment()
                PaymentType.DOOR_CREDIT -> DoorCreditPayment()
                PaymentType.DOOR_DEBIT -> DoorDebitPayment()
                PaymentType.STORE_CREDIT -> StoreCreditPayment()
                PaymentType.STORE_DEBIT -> StoreDebitPayment()
                PaymentType.OPEN_PAY -> attachUnknownType(OpenPayPayment(providerInfo.provider, ""))
                PaymentType.WOW -> WowPayment(providerInfo.provider)
                PaymentType.VALES_CDMX -> attachUnknownType(ValesCdmxPayment(providerInfo.provider))
                PaymentType.DEUNA -> DeUnaPayment()
            }.apply {
                isTipsAllowed = providerInfo.isTipsAllowed
            }
        }
        // Any other ProviderInfo implementation reaches this line and gets a plain Exception.
        throw Exception("Unsupported payment type for MX")
    }
}
