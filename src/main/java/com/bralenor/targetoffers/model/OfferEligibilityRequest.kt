/*
 * Groups the customer email, ecommOrderId and pulseOrderGuid for an offer eligibility request.
 */
package com.bralenor.targetoffers.model

data class OfferEligibilityRequest(
        val emailAddress: String,
        val ecommOrderId: String,
        val pulseOrderGuid: String
)
