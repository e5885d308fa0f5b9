/*
 * Common shape of every check-in alert body, plus the Jackson rules that tie an alertType value to
 * its concrete DTO. Because the type id is an existing property, each DTO's own alertType is
 * written as the id. On reading, that same value selects the subclass.
 */
package com.bralenor.storecheckin.dto

import com.bralenor.storecheckin.duc.dto.DucCheckInAlertDto
import com.bralenor.storecheckin.duc.dto.DucGeofenceCheckInAlertDto
import com.bralenor.storecheckin.duc.dto.DucImpromptuArrivedAlertDto
import com.bralenor.storecheckin.duc.dto.DucStillWaitingAlertDto
import com.bralenor.storecheckin.piepass.dto.PiePassCheckInAlertDto
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * These names must equal the AlertTypeDto constant names, because alertType is written as the enum
 * name and read back against this list.
 */
@JsonSubTypes(JsonSubTypes.Type(name = "PIE_PASS_MOBILE_HERE", value = PiePassCheckInAlertDto::class),
        JsonSubTypes.Type(name = "DUC_CUSTOMER_ARRIVED", value = DucCheckInAlertDto::class),
        JsonSubTypes.Type(name = "DUC_IMPROMPTU_ARRIVED", value = DucImpromptuArrivedAlertDto::class),
        JsonSubTypes.Type(name = "DUC_GEOFENCE_CUSTOMER_ARRIVED", value = DucGeofenceCheckInAlertDto::class),
        JsonSubTypes.Type(name= "DCD_STILL_WAITING_RESPONSE",value = DucStillWaitingAlertDto::class))
@JsonTypeInfo(include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "alertType",
        use = JsonTypeInfo.Id.NAME)
interface AlertDto {
    val alertType: AlertTypeDto

    /**
     * The getter annotations rename these Kotlin properties to the JSON keys orderId, storeNumber
     * and platform.
     */
    @get:JsonProperty("orderId")
    val pulseOrderGuid: String
    @get:JsonProperty("storeNumber")
    val storeId: String
    @get:JsonProperty("platform")
    val platform: String
}
