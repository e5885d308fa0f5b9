/*
 * Declares the Retrofit endpoints under targeted-offers-service, each returning a Deferred
 * Response that the data source awaits with getResult. Request objects travel as POST bodies,
 * while the device id and OAuth token are sent as headers.
 */
package com.bralenor.targetoffers

import com.bralenor.targetoffers.model.OfferClaimRequest
import com.bralenor.targetoffers.model.OfferClaimSuccessResponse
import com.bralenor.targetoffers.model.OfferEligibilityRequest
import com.bralenor.targetoffers.model.OpenPromotion
import com.bralenor.targetoffers.model.PamUrl
import com.bralenor.targetoffers.model.PersonalCoupons
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface TargetOffersService {

    @POST("targeted-offers-service/assignThirdPartyCode")
    fun assignThirdPartyCodeAsync(@Body body: OfferClaimRequest):
            Deferred<Response<PamUrl>>

    @POST("targeted-offers-service/claim")
    fun claimOfferAsync(@Body body: OfferClaimRequest):
            Deferred<Response<OfferClaimSuccessResponse>>

    /**
     * The program name fills the path segment, so the appboost check posts to
     * targeted-offers-service/appboost; the Void body means only the status code carries the
     * answer.
     */
    @POST("targeted-offers-service/{offerName}")
    fun getOfferEligibilityAsync(@Path("offerName") programName: String,
                                 @Body body: OfferEligibilityRequest): Deferred<Response<Void>>

    /**
     * The email travels as a query parameter, which Retrofit URL-encodes.
     */
    @GET("targeted-offers-service/openPromotions")
    fun getOpenPromotionsAsync(@Header("X-DPZ-D") androidId: String,
                               @Query("email") emailAddress: String):
            Deferred<Response<OpenPromotion>>

    /**
     * Retrofit sends the token value exactly as given, so any scheme prefix must already be part
     * of oAuthToken.
     */
    @GET("targeted-offers-service/personalCoupons")
    fun getPersonalCouponsAsync(@Header("authorization")
                                oAuthToken: String,
                                @Header("X-DPZ-D") androidId: String):
            Deferred<Response<PersonalCoupons>>
}
