package com.bralenor.storecheckin.piepass.dto

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A response to a check in request.
 */
data class CheckInResponseDto(@JsonProperty("checkedIn") val checkedIn: Boolean)
