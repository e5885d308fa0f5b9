/*
 * An alert payload saying a PiePass mobile customer is here, tied to an order and a store. The
 * alert type is fixed, and the push token and external user id are optional values set after
 * construction.
 */
package com.bralenor.storecheckin.piepass.dto

import com.bralenor.storecheckin.dto.AlertDto
import com.bralenor.storecheckin.dto.AlertTypeDto
import com.fasterxml.jackson.annotation.JsonProperty

data class PiePassCheckInAlertDto(
        override val pulseOrderGuid: String,
        override val storeId: String,
        override val platform: String = "androidNativeApp") : AlertDto {

    override val alertType: AlertTypeDto = AlertTypeDto.PIE_PASS_MOBILE_HERE

    @get:JsonProperty("pushToken")
    var pushToken: String? = null

    @get:JsonProperty("pushExternalUserId")
    var pushExternalUserId: String? = null
}
