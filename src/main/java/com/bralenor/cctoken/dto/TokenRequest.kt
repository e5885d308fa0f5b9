/*
 * Describes an HTTP call as method, URI, headers and body under capitalized JSON keys; only body
 * can be reassigned.
 */
package com.bralenor.cctoken.dto

import com.google.gson.annotations.SerializedName

data class TokenRequest(
    @SerializedName("Method") val method: String,
    @SerializedName("Uri") val uri: String,
    @SerializedName("Headers") val headerMap: Map<String, String>,
    @SerializedName("Body") var body: String
)
