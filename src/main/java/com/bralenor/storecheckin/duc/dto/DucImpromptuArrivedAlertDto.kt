/*
 * Alert payload with the fixed DUC_IMPROMPTU_ARRIVED type. Unlike the geofence alert, it requires
 * a store ID and carries the customer's vehicle, which defaults to an empty CustomerVehicleDto.
 */
package com.bralenor.storecheckin.duc.dto

import com.bralenor.storecheckin.dto.AlertDto
import com.bralenor.storecheckin.dto.AlertTypeDto

data class DucImpromptuArrivedAlertDto(
    override val pulseOrderGuid: String,
    override val storeId: String,
    override val platform: String = "androidNativeApp",
    var orderPlacement: String = "",
    var customerVehicle: CustomerVehicleDto = CustomerVehicleDto(),
) : AlertDto {
    override val alertType = AlertTypeDto.DUC_IMPROMPTU_ARRIVED
}
