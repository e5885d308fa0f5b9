/*
 * Holds a fixed set of non-null strings that callers must all supply at construction, since no
 * property has a default value.
 */
package com.bralenor.android.sdk.core.models.features

/**
 * Generated equality, hashing and copy cover all 21 properties, so reassigning any of the eight
 * var properties changes its hash code, which matters if an instance is stored in a hash-based set
 * or map.
 */
data class CobbConfig(
    val alreadyClaimed: String,
    val alreadyClaimedMsg: String,
    var offerExpired: String,
    val offerExpiredMsg: String,
    val orderCancelled: String,
    val orderCancelledMsg: String,
    val claimButton: String,
    val congratulations: String,
    var emailCode: String,
    var pizzaOffer: String,
    val getCode: String,
    val herePromocode: String,
    var legal: String,
    var nextWeek: String,
    val orderPlaced: String,
    val promoCode: String,
    var thankYou: String,
    var title: String,
    val valid: String,
    val validEmail: String,
    var weEmailed: String
)
