/*
 * Identifies the customer and e-commerce order that a points claim is made for.
 */
package com.bralenor.loyalty.datasource.dto

data class ClaimPointRequest(
    val customerId: String,
    val ecommOrderId: String
)
