/*
 * Declares the suspending calls for claiming offers, assigning third-party codes, checking program
 * eligibility and loading open promotions and personal coupons. Nullable and Boolean results let
 * an implementation report a failed call without returning raw responses.
 */
package com.bralenor.targetoffers

import com.bralenor.targetoffers.model.CobbReminder
import com.bralenor.targetoffers.model.OfferClaimRequest
import com.bralenor.targetoffers.model.OfferEligibilityRequest
import com.bralenor.targetoffers.model.PersonalCoupons
import com.bralenor.tracker.rapiddata.model.ClaimResponse

interface TargetOffersDataSource {

    suspend fun assignThirdPartyCode(request: OfferClaimRequest): String?

    suspend fun claimOffer(request: OfferClaimRequest): ClaimResponse

    suspend fun getOfferEligibility(programName: String, request: OfferEligibilityRequest): Boolean

    suspend fun getOpenPromotionsAsync(androidId: String, emailAddress: String): CobbReminder?

    suspend fun getPersonalCouponsAsync(oAuthToken: String, androidId: String): PersonalCoupons?
}
