package com.bralenor.tracker.rapiddata.model

/**
 * What an offer claim returns: OfferClaimSuccessResponse or OfferClaimFailureResponse.
 */
interface ClaimResponse
