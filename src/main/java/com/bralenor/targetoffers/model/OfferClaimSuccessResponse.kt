/*
 * Carries a successful claim's promo code, its active and expiration dates as strings, the
 * customer email and pulseOrderGuid, as a ClaimResponse.
 */
package com.bralenor.targetoffers.model

import com.bralenor.tracker.rapiddata.model.ClaimResponse

data class OfferClaimSuccessResponse(
        val activeDate: String,
        val customerEmail: String,
        val expirationDate: String,
        val promoCode: String,
        val pulseOrderGuid: String
) : ClaimResponse
