/*
 * Implements the offers data source on top of two Retrofit services built from the same root URL
 * and OkHttp client, one through createService and one through createServiceGson. Each method
 * awaits its Deferred call with getResult and turns the result's successful flag, body and
 * response code into a plain value. Failed calls become null or false. The exception is
 * claimOffer, which always yields a ClaimResponse: the success body, a failure decoded from a 400
 * error body, or a generic claim failure.
 */
package com.bralenor.targetoffers

import com.bralenor.android.sdk.data.retrofitdata.createService
import com.bralenor.android.sdk.data.retrofitdata.createServiceGson
import com.bralenor.android.sdk.data.retrofitdata.getResult
import com.bralenor.targetoffers.model.CobbReminder
import com.bralenor.targetoffers.model.OfferClaimErrorTypes
import com.bralenor.targetoffers.model.OfferClaimFailureResponse
import com.bralenor.targetoffers.model.OfferClaimRequest
import com.bralenor.targetoffers.model.OfferEligibilityRequest
import com.bralenor.targetoffers.model.OpenPromotion
import com.bralenor.targetoffers.model.PamUrl
import com.bralenor.targetoffers.model.PersonalCoupons
import com.bralenor.tracker.rapiddata.model.ClaimResponse
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import org.springframework.http.HttpStatus

class RetrofitTargetOffersDataSource(rootURL: String, okHttpClient: OkHttpClient) : TargetOffersDataSource {

    private val targetOffersService: TargetOffersService =
            createService(rootURL, okHttpClient, TargetOffersService::class.java)

    private val targetOffersServiceGson: TargetOffersService =
            createServiceGson(rootURL, okHttpClient, TargetOffersService::class.java)

    /**
     * Reads the whole error body as text; an OkHttp ResponseBody can be consumed only once, so
     * call this at most once per response.
     */
    private fun getErrorCode(errorBody: ResponseBody): String =
            errorBody.string()

    override suspend fun assignThirdPartyCode(request: OfferClaimRequest):
            String? {
        val response = targetOffersService.assignThirdPartyCodeAsync(request).getResult()
        return if (response.successful) {
            val res = response.body?.claimUrl
            // A null body or null claimUrl also yields null, so callers cannot tell that case from
            // a failed call.
            res?.toString()
        } else {
            null
        }
    }

    override suspend fun claimOffer(request: OfferClaimRequest): ClaimResponse {
        val response = targetOffersService.claimOfferAsync(request).getResult()
        return if (response.successful) {
            (response.body!!)
        } else {
            // Only a 400 response carries a detailed failure; any other error status maps straight
            // to the generic CLAIM_FAILURE.
            if (response.responseCode == HttpStatus.BAD_REQUEST.value()) {
                try {
                    // A missing error body gives Gson a null string and so a null result, and
                    // malformed JSON throws and is caught as null; both cases fall back to
                    // CLAIM_FAILURE.
                    Gson().fromJson(response.errorBody?.let {
                        getErrorCode(it)
                    }, OfferClaimFailureResponse::class.java)
                } catch (e: Exception) {
                    null
                } ?: OfferClaimFailureResponse(OfferClaimErrorTypes.CLAIM_FAILURE)
            } else {
                OfferClaimFailureResponse(OfferClaimErrorTypes.CLAIM_FAILURE)
            }
        }
    }

    override suspend fun getOfferEligibility(programName: String, request: OfferEligibilityRequest):
            Boolean {
        val response = targetOffersService.getOfferEligibilityAsync(programName, request).getResult()
        // Eligibility means exactly 200, so a 204 or any other 2xx status counts as not eligible.
        return response.responseCode == HttpStatus.OK.value()
    }

    override suspend fun getOpenPromotionsAsync(androidId: String, emailAddress: String):
            CobbReminder? {
        // Only this call uses the Gson-backed service instance.
        val response = targetOffersServiceGson.getOpenPromotionsAsync(androidId, emailAddress).getResult()
        // On success a missing promotions object or cobb field still yields a default
        // CobbReminder, so null here means only that the call failed.
        return if (response.successful) {
            (response.body?.promotions?.cobb) ?: CobbReminder()
        } else {
            null
        }
    }

    override suspend fun getPersonalCouponsAsync(oAuthToken: String, androidId: String):
            PersonalCoupons? {
        val response = targetOffersService.getPersonalCouponsAsync(oAuthToken, androidId).getResult()
        return if (response.successful) {
            // The body can still be null on a successful response.
            response.body
        } else {
            null
        }
    }
}
