/*
 * Holds string values that Gson reads from JSON, one property per key, with equality, copy and
 * toString supplied by the data class.
 */
package com.bralenor.android.sdk.core.models.features

import com.google.gson.annotations.SerializedName

data class AaaConfig(
    @SerializedName("ALREADY_CLAIMED") val alreadyClamied: String,
    @SerializedName("ALREADY_CLAIMED_MSG") val alreadyClaimedMsg: String,
    @SerializedName("OFFER_EXPIRED") val offerExipired: String,
    @SerializedName("OFFER_EXPIRED_MSG") val offerExipiredMsg: String,
    @SerializedName("ORDER_CANCELLED") val orderCancelled: String,
    @SerializedName("ORDER_CANCELLED_MSG") val orderCancelledMsg: String,
    val claimButton: String,
    val congratulations: String,
    var emailCode: String,
    val freePizza: String,
    val getCode: String,
    val herePromocode: String,
    val legal: String,
    val nextWeek: String,
    val orderPlaced: String,
    val promoCode: String,
    val thankYou: String,
    val title: String,
    val valid: String,
    val validEmail: String,
    val weEmailed: String,
    val minDelivery: String
)
