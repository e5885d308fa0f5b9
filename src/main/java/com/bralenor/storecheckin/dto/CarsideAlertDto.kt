/*
 * Jackson-mapped shape of a carside alert, in which alertType DUC_CUSTOMER_ARRIVED resolves to
 * DucCheckInAlertDto. Unlike AlertDto, it carries businessDate and keeps storeId under the JSON
 * key storeId rather than storeNumber.
 */
package com.bralenor.storecheckin.dto

import com.bralenor.storecheckin.duc.dto.DucCheckInAlertDto
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

@JsonSubTypes(JsonSubTypes.Type(name="DUC_CUSTOMER_ARRIVED", value= DucCheckInAlertDto::class))
@JsonTypeInfo(include =JsonTypeInfo.As.EXISTING_PROPERTY, property="alertType", use= JsonTypeInfo.Id.NAME)
interface CarsideAlertDto{
    val alertType: AlertTypeDto
    @get:JsonProperty("businessDate")
    val businessDate:String
    @get: JsonProperty("orderId")
    val orderId: String

    @get: JsonProperty("storeId")
    val storeId: String

}
