/*
 * Alert payload tagged with the fixed DUC_GEOFENCE_CUSTOMER_ARRIVED type. Store ID, platform and
 * order placement fall back to defaults when callers omit them.
 */
package com.bralenor.storecheckin.duc.dto

import com.bralenor.storecheckin.dto.AlertDto
import com.bralenor.storecheckin.dto.AlertTypeDto

data class DucGeofenceCheckInAlertDto(
    override val pulseOrderGuid: String,
    override val storeId: String = "",
    override val platform: String = "androidNativeApp",
    var orderPlacement: String? = null,
) : AlertDto {
    override val alertType = AlertTypeDto.DUC_GEOFENCE_CUSTOMER_ARRIVED
}
