/*
 * Bundles a customer's Earn and LoyaltyTransaction with optional order identifiers and an integer
 * status.
 */
package com.bralenor.loyalty.datasource.dto

data class Order(
    val CustomerId: String,
    val Earn: Earn,
    val EcommOrderId: String?,
    val LoyaltyTransaction: LoyaltyTransaction,
    val PulseOrderGUID: String?,
    val Status: Int
)
