/*
 * Implements the data source over Retrofit. Each call builds the auth and JSON:API headers from
 * the token, calls BandJumperService, and awaits the deferred response through getResult. It then
 * unwraps the body's data attributes. Activation turns failures into typed exceptions, while a
 * read returns null when no campaign customers come back.
 */
package com.bralenor.bandjumper.api.datasource

import com.bralenor.android.sdk.data.retrofitdata.createServiceGson
import com.bralenor.android.sdk.data.retrofitdata.getResult
import com.bralenor.bandjumper.api.exceptions.BandJumperDefaultException
import com.bralenor.bandjumper.api.exceptions.BandJumperServiceDownException
import com.bralenor.bandjumper.model.BandJumperDto
import com.bralenor.bandjumper.model.CampaignCustomer
import com.bralenor.ecommerce.order.models.customer.OAuthToken
import okhttp3.OkHttpClient
import org.springframework.http.HttpStatus
import java.util.HashMap

class RetrofitPromoPresentationDataSource(rootUrl: String, client: OkHttpClient) :
    PromoPresentationDataSource {

    companion object {
        /**
         * The JSON:API media type, sent as both Content-Type and Accept.
         */
        private const val JSON_API = "application/vnd.api+json"
    }

    private val bandJumperService: BandJumperService =
        createServiceGson(rootUrl, client, BandJumperService::class.java)

    private fun getHeaderMap(token: OAuthToken): HashMap<String, String>  =
        HashMap<String, String>().apply {
            put("Content-Type", JSON_API)
            put("Accept", JSON_API)
            // A token of type "Bearer" yields "Bearer " followed by the access token.
            put("Authorization", token.type + " " + token.accessToken)
        }

    override suspend fun activateBandJumper(
        token: OAuthToken,
        programName: String,
        customerId: String,
        requestBody: BandJumperDto
    ): CampaignCustomer? {
        val result = bandJumperService.activateBandJumperAsync(getHeaderMap(token), programName, customerId, requestBody).getResult()
        if (result.successful) {
            // A null body, data or attributes gives null here, not an error.
            val result = result.body?.data
            return result?.attributes?.campaignCustomer
        } else {
            // HTTP 500 raises BandJumperServiceDownException, and any other unsuccessful code,
            // such as 404, raises BandJumperDefaultException.
            val exception =
                if (result.responseCode == HttpStatus.INTERNAL_SERVER_ERROR.value()) BandJumperServiceDownException()
                else BandJumperDefaultException()

            throw exception
        }
    }



    override suspend fun getBandJumperData(
        token: OAuthToken,
        programName: String,
        customerId: String
    ): BandJumperDto? {
        val result = bandJumperService.getBandJumperDataAsync(getHeaderMap(token), programName, customerId).getResult()
        val data = result.body?.data
        // The safe-call chain also gives null when the body, data or attributes are missing, so
        // null means no campaign customers were found. Otherwise the whole DTO is returned.
        if (data?.attributes?.campaignCustomers.isNullOrEmpty()) return null
        else return result.body
    }

}
