/*
 * DUC check-in alert that identifies an order by pulse order GUID and store, with its platform
 * defaulting to the Android native app value.
 */
package com.bralenor.storecheckin.duc.dto

import androidx.annotation.Keep
import com.bralenor.storecheckin.dto.AlertDto
import com.bralenor.storecheckin.dto.AlertTypeDto

/**
 * Use case specific alert for DUC check-in
 */
@Keep
data class DucCheckInAlertDto(override val pulseOrderGuid: String,
                              override val storeId: String,
                              override val platform: String = "androidNativeApp",
                              var orderPlacement: String? = null) : AlertDto {
    /**
     * Shares its value with CarsideCheckInDto, so alertType alone does not tell the two alerts
     * apart.
     */
    override val alertType: AlertTypeDto = AlertTypeDto.DUC_CUSTOMER_ARRIVED
}
