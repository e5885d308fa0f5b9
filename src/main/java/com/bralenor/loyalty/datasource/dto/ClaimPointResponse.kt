/*
 * Wraps the loyalty payload returned by a points claim.
 */
package com.bralenor.loyalty.datasource.dto

data class ClaimPointResponse(
    val Loyalty: Loyalty
)
