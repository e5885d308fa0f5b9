/*
 * Fetches payment-gateway data (PayPal client tokens, tokenize templates and card tokens) through
 * a Retrofit service built once from the given root URL and OkHttp client. Each suspend method
 * sends one request, unwraps it with getResult and returns the response body, so a missing body
 * comes back as null. The two card-tokenizing methods first parse the request's JSON string into a
 * JsonObject. They then pair the returned token with ResponseData.
 */
package com.bralenor.cctoken

import com.bralenor.android.sdk.data.retrofitdata.ResponseData
import com.bralenor.android.sdk.data.retrofitdata.createServiceGson
import com.bralenor.android.sdk.data.retrofitdata.getResponseData
import com.bralenor.android.sdk.data.retrofitdata.getResult
import com.bralenor.cctoken.dto.CCToken
import com.bralenor.cctoken.dto.PayPalTokenRequest
import com.bralenor.cctoken.dto.TokenRequest
import com.bralenor.cctoken.dto.TokenizeTemplate
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient

class RetrofitPaymentGateWayDataSource(
        powerRootUrl: String,
        okHttpClient: OkHttpClient
) : PaymentGateWayDataSource {

    /**
     * Built at construction and shared by every call on this instance.
     */
    private val paymentGateWayService: PaymentGateWayService =
            createServiceGson(powerRootUrl, okHttpClient, PaymentGateWayService::class.java)


    override suspend fun getPayPalClientToken(storeId: String): String? {
        val result = paymentGateWayService.getPayPalClientTokenAsync(
                PayPalTokenRequest(storeId)
        ).getResult()
        // Null when the response carries no body.
        return result.body?.token
    }

    override fun getPayPalClientTokenSync(storeId: String): String? {
        // runBlocking blocks the calling thread until the suspend call finishes.
        return runBlocking { getPayPalClientToken(storeId) }
    }

    override suspend fun getTokenizeTemplate(storeId: String?, template: String): TokenizeTemplate? {
        // A null storeId is sent as an empty string rather than omitted.
        return paymentGateWayService.getTokenizeTemplateAsync(
                storeId.orEmpty(),
                template
        ).getResult().body
    }

    override suspend fun getTokenizeTemplateWithRetry(storeId: String?, template: String, token: String?, retries: Int): TokenizeTemplate? {
        return paymentGateWayService.getTokenizeTemplateAsync(
                storeId.orEmpty(),
                template,
                token.orEmpty(),
                retries
        ).getResult().body
    }


    override suspend fun tokenizeCreditCardACI(
            request: TokenRequest
    ): Pair<CCToken?, ResponseData> {
        // Gson returns null for a null or empty string, so the !! below then throws; malformed
        // JSON throws from fromJson itself.
        val body = Gson().fromJson(request.body, JsonObject::class.java)
        val result = paymentGateWayService.tokenizeCreditCardACIAsync(
                request.uri,
                request.headerMap,
                body!!
        ).getResult()
        // ResponseData from getResponseData is used only on success; a failed call or a null
        // result falls back to the response code and 0, e.g. a 500 failure gives ResponseData(500,
        // 0).
        val rd = (if (result.successful) getResponseData(result) else null) ?: ResponseData(result.responseCode, 0)
        return result.body to rd
    }

    override suspend fun tokenizeCreditCardCyberSource(
            request: TokenRequest
    ): Pair<CCToken?, ResponseData> {
        val body = Gson().fromJson(request.body, JsonObject::class.java)
        val result = paymentGateWayService.tokenizeCreditCardCyberSourceAsync(
                request.uri,
                request.headerMap,
                body!!
        ).getResult()
        // Same fallback rule as the ACI path.
        val rd = (if (result.successful) getResponseData(result) else null) ?: ResponseData(result.responseCode, 0)
        return result.body to rd
    }

}
