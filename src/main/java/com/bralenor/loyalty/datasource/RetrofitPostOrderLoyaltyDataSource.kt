/*
 * Implements the loyalty data source on top of the Retrofit service. Each claim builds headers
 * from the OAuth token, posts the request, and maps the result to its body on success or to null
 * otherwise.
 */
package com.bralenor.loyalty.datasource

import com.bralenor.android.sdk.data.retrofitdata.createServiceGson
import com.bralenor.android.sdk.data.retrofitdata.getResult
import com.bralenor.ecommerce.order.models.customer.OAuthToken
import com.bralenor.loyalty.datasource.dto.ClaimPointRequest
import com.bralenor.loyalty.datasource.dto.ClaimPointResponse
import okhttp3.OkHttpClient

class RetrofitPostOrderLoyaltyDataSource(rootURL: String, okHttpClient: OkHttpClient) :
    PostOrderLoyaltyDataSource {

    private val loyaltyService =
        createServiceGson(rootURL, okHttpClient, PostOrderLoyaltyService::class.java)

    private fun getHeaderMap(token : OAuthToken) = HashMap<String, String>().apply {
        put("Accept", "application/json")
        put("Content-Type", "ecom/json")
        // The Authorization value joins token type and access token with one space, so type Bearer
        // and token abc give Bearer abc.
        put("Authorization", "${token.type} ${token.accessToken}")
    }

    override suspend fun claimLoyaltyPoints(token: OAuthToken, request: ClaimPointRequest): ClaimPointResponse? {
        val result = loyaltyService.claimLoyaltyPointsAsync(getHeaderMap(token), request).getResult()
        return if (result.successful) {
            result.body
        } else {
            null
        }
    }
}
