/*
 * token is nullable, so callers must handle a reply that lacks it.
 */
package com.bralenor.cctoken.dto

import com.google.gson.annotations.SerializedName

data class PayPalTokenResponse(@SerializedName("token") val token: String?)
