/*
 * Gson reads a CyberSource reply into CCToken; its JSON keys already match the property names.
 */
package com.bralenor.cctoken.dto

import com.google.gson.annotations.SerializedName

data class CyberSourceResponseDto(
    @SerializedName(value = "token")
    override val token: String,
    @SerializedName(value = "maskedPan")
    override val maskedPan: String
) : CCToken
