/*
 * Gson maps an ACI reply's TOKEN_ID and ACCT_NUM keys onto the shared CCToken fields.
 */
package com.bralenor.cctoken.dto

import com.google.gson.annotations.SerializedName

data class AciResponseDto(
    @SerializedName(value = "TOKEN_ID")
    override val token: String,
    @SerializedName(value = "ACCT_NUM")
    override val maskedPan: String
) : CCToken
