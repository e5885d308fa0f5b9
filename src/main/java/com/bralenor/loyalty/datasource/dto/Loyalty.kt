/*
 * Pairs a claim's response part with an order part that may be null.
 */
package com.bralenor.loyalty.datasource.dto

data class Loyalty(
    val Response: Response,
    val Order: Order?
)
