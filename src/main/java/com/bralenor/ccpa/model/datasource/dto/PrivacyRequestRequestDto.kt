/*
 * Immutable JSON body of four non-null strings (channel, email, requestId, type), each bound to a
 * JSON key of the same name.
 */
package com.bralenor.ccpa.model.datasource.dto

import com.fasterxml.jackson.annotation.JsonProperty

data class PrivacyRequestRequestDto (
    @JsonProperty("channel") val channel: String,
    @JsonProperty("email") val email: String,
    @JsonProperty("requestId") val requestId: String,
    @JsonProperty("type") val type: String
)
