/*
 * Response body whose only field, requestId, is nullable, so null deserializes without failing.
 */
package com.bralenor.ccpa.model.datasource.dto

import com.fasterxml.jackson.annotation.JsonProperty

data class PrivacyAuthenticationResponseDto (
    @JsonProperty("requestId") val requestId: String?
)
