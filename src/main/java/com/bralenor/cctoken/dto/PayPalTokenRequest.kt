/*
 * Gson serializes this to a JSON object carrying only the storeId key.
 */
package com.bralenor.cctoken.dto

import com.google.gson.annotations.SerializedName

data class PayPalTokenRequest(@SerializedName("storeId") val storeId: String)
