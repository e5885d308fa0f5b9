package com.bralenor.storecheckin.piepass.dto

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A response to a carside check in request.
 */
data class CarsideCheckInResponseDto(@JsonProperty("success") val checkedIn: Boolean)
