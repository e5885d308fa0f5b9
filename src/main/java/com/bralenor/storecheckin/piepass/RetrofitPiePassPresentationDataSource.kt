/*
 * Implements PiePassPresentationDataSource on top of Retrofit. The service is built once per
 * instance from the root URL and the OkHttp client. Each verification call forwards the check-in
 * token and turns the Deferred response into a Result with getResult.
 */
package com.bralenor.storecheckin.piepass

import com.bralenor.android.sdk.data.retrofitdata.Result
import com.bralenor.android.sdk.data.retrofitdata.createService
import com.bralenor.android.sdk.data.retrofitdata.getResult
import com.bralenor.storecheckin.piepass.dto.CheckInResponseDto
import okhttp3.OkHttpClient

class RetrofitPiePassPresentationDataSource(rootURL: String, okHttpClient: OkHttpClient) :
        PiePassPresentationDataSource {

    private val piePassPresentationService: PiePassPresentationService =
            createService(rootURL, okHttpClient, PiePassPresentationService::class.java)

    override suspend fun verifyCheckInAsync(orderId: String, checkInToken: String): Result<CheckInResponseDto> {
        // checkInToken is passed as the apiKey parameter, so it is sent as-is as the Authorization
        // header value.
        return piePassPresentationService.verifyCheckInAsync(orderId, checkInToken)
                .getResult()
    }
}
