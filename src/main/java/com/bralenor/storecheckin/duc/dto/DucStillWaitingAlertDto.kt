/*
 * Holds a customer's still-waiting reply for one order and store as an AlertDto, with the alert
 * type fixed and the platform defaulted unless given.
 */
package com.bralenor.storecheckin.duc.dto

import com.bralenor.storecheckin.dto.AlertDto
import com.bralenor.storecheckin.dto.AlertTypeDto

data class DucStillWaitingAlertDto(
    override val pulseOrderGuid: String,
    override val storeId: String,
    override val platform: String = "androidNativeApp",
    var customerStillWaiting: Boolean
) : AlertDto {
    override val alertType: AlertTypeDto = AlertTypeDto.DCD_STILL_WAITING_RESPONSE
}
