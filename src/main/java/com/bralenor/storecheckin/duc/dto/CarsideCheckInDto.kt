/*
 * Carside check-in alert that identifies an order by order ID, store and business date, with an
 * optional, mutable order placement.
 */
package com.bralenor.storecheckin.duc.dto

import androidx.annotation.Keep
import com.bralenor.storecheckin.dto.AlertTypeDto
import com.bralenor.storecheckin.dto.CarsideAlertDto

/**
 * Use case specific alert for carside check-in
 */
@Keep
data class CarsideCheckInDto(override val orderId: String,
                             override val storeId: String,
                             override val businessDate: String,
                             var orderPlacement: String? = null) : CarsideAlertDto {
    /**
     * Fixed at construction and not a constructor parameter, so every carside alert reports
     * customer-arrived.
     */
    override val alertType: AlertTypeDto = AlertTypeDto.DUC_CUSTOMER_ARRIVED
}
