/*
 * Immutable request body holding one non-null email, serialized under JSON key "email".
 */
package com.bralenor.ccpa.model.datasource.dto

import com.fasterxml.jackson.annotation.JsonProperty

data class PrivacyAuthenticationRequestDto(
    @JsonProperty("email") val email: String
)
