package com.bralenor.storecheckin.piepass.dto

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A request about the paid status of a PiePass order.
 */
data class OrderPaidStatusRequestDto(@JsonProperty("orderId") val pulseOrderGuid: String)
