/*
 * Declares the Retrofit endpoints behind the payment gateway. Each method returns a Deferred
 * wrapping a Retrofit Response, so callers await it inside a coroutine and check the HTTP status
 * and body themselves. The two tokenize-template methods share one path and differ only in the
 * extra query parameters.
 */
package com.bralenor.cctoken

import com.bralenor.cctoken.dto.AciResponseDto
import com.bralenor.cctoken.dto.CyberSourceResponseDto
import com.bralenor.cctoken.dto.PayPalTokenRequest
import com.bralenor.cctoken.dto.PayPalTokenResponse
import com.bralenor.cctoken.dto.TokenizeTemplate
import com.google.gson.JsonObject
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface PaymentGateWayService {

    @GET("paymentGatewayService/tokenizeTemplate")
    fun getTokenizeTemplateAsync(@Query("storeID") storeID: String, @Query("cardType") cardType: String): Deferred<Response<TokenizeTemplate?>>

    /**
     * This overload also sends failureTokenType and retryCount as query parameters.
     */
    @GET("paymentGatewayService/tokenizeTemplate")
    fun getTokenizeTemplateAsync(@Query("storeID") storeID: String, @Query("cardType") cardType: String, @Query("failureTokenType") failureTokenType: String, @Query("retryCount") retryCount: Int): Deferred<Response<TokenizeTemplate?>>

    @POST
    fun tokenizeCreditCardCyberSourceAsync(@Url url: String, @HeaderMap headerMap: Map<String, String>, @Body body: JsonObject): Deferred<Response<CyberSourceResponseDto?>>

    @POST
    fun tokenizeCreditCardACIAsync(@Url url: String, @HeaderMap headerMap: Map<String, String>, @Body body: JsonObject): Deferred<Response<AciResponseDto?>>

    /**
     * Unlike the card calls, this path is resolved against the base URL, and the request object is
     * serialized by the configured converter.
     */
    @POST("paymentGatewayService/braintree/token")
    fun getPayPalClientTokenAsync(@Body body: PayPalTokenRequest): Deferred<Response<PayPalTokenResponse>>
}
