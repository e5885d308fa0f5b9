/*
 * Pairs the offer id with the pulseOrderGuid for a claim request.
 */
package com.bralenor.targetoffers.model

data class OfferClaimRequest(
        val offerId: String,
        val pulseOrderGuid: String
)
