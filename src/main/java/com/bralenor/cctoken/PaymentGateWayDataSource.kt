/*
 * Declares the payment gateway operations: fetching a PayPal client token for a store in
 * suspending and blocking forms, fetching a card tokenization template with or without retry
 * details, and tokenizing a card through CyberSource or ACI, each returning a token paired with
 * response data.
 */
package com.bralenor.cctoken

import com.bralenor.android.sdk.data.retrofitdata.ResponseData
import com.bralenor.cctoken.dto.CCToken
import com.bralenor.cctoken.dto.TokenRequest
import com.bralenor.cctoken.dto.TokenizeTemplate

interface PaymentGateWayDataSource {
    suspend fun getPayPalClientToken(storeId: String): String?
    fun getPayPalClientTokenSync(storeId: String): String?
    suspend fun getTokenizeTemplate(storeID: String?, cardType: String): TokenizeTemplate?
    suspend fun getTokenizeTemplateWithRetry(storeID: String?, cardType: String, failureTokenType: String?, retryCount: Int): TokenizeTemplate?
    suspend fun tokenizeCreditCardCyberSource(request: TokenRequest): Pair<CCToken?, ResponseData?>?
    suspend fun tokenizeCreditCardACI(request: TokenRequest): Pair<CCToken?, ResponseData?>?
}
