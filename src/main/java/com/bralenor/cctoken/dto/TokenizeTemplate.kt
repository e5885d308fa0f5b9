/*
 * Gson fills the enabled and saving flags plus an optional provider and request, so tokenType and
 * request may be null.
 */
package com.bralenor.cctoken.dto

import com.google.gson.annotations.SerializedName

data class TokenizeTemplate(
    @SerializedName("TokenType") val tokenType: TokenType?,
    @SerializedName("CanSave") val canSave: Boolean,
    @SerializedName("Enabled") val enabled: Boolean,
    @SerializedName("Request") val request: TokenRequest?
)
