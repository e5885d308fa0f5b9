package com.bralenor.storecheckin.piepass.dto

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A PiePass response carrying the paid status of an order.
 */
data class OrderPaidStatusResponseDto(@JsonProperty("cheese") val isOrderPaid: Boolean)
