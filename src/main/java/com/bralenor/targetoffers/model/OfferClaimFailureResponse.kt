/*
 * Wraps one failure reason as a ClaimResponse, alongside the success response type.
 */
package com.bralenor.targetoffers.model

import com.bralenor.tracker.rapiddata.model.ClaimResponse

data class OfferClaimFailureResponse(val errorType: OfferClaimErrorTypes) : ClaimResponse
