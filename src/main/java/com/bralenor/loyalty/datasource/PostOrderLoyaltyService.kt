/*
 * Retrofit endpoint for claiming loyalty points: a POST with caller-supplied headers and the claim
 * request as body, returning a deferred response that callers await.
 */
package com.bralenor.loyalty.datasource

import com.bralenor.loyalty.datasource.dto.ClaimPointRequest
import com.bralenor.loyalty.datasource.dto.ClaimPointResponse
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface PostOrderLoyaltyService {
    @POST("post-order-loyalty-service/claimLoyalty")
    fun claimLoyaltyPointsAsync(
        @HeaderMap headerMap: Map<String, String>,
        @Body requestBody: ClaimPointRequest
    ): Deferred<Response<ClaimPointResponse>>
}
