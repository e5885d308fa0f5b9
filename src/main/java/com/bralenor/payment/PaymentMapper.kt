/*
 * Converts a ProviderInfo into a Payment for the order library.
 */
package com.bralenor.payment

import com.bralenor.ecommerce.order.models.payment.Payment

interface PaymentMapper {
    fun map(providerInfo: ProviderInfo): Payment
}
