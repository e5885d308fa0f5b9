/*
 * Carries email, code and requestId as non-null strings, each mapped to its matching JSON key.
 */
package com.bralenor.ccpa.model.datasource.dto

import com.fasterxml.jackson.annotation.JsonProperty

data class PrivacyValidationRequestDto (
    @JsonProperty("email") val email: String,
    @JsonProperty("code") val code: String,
    @JsonProperty("requestId") val requestId: String
)
