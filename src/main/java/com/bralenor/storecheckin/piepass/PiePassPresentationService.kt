/*
 * Retrofit declaration of check-in verification: a GET to orders/{orderId}/verify that sends the
 * given value as the Authorization header and returns a Deferred response.
 */
package com.bralenor.storecheckin.piepass

import com.bralenor.storecheckin.piepass.dto.CheckInResponseDto
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface PiePassPresentationService {

    @GET("orders/{orderId}/verify")
    fun verifyCheckInAsync(@Path("orderId") orderId: String,
                           @Header("Authorization") apiKey: String): Deferred<Response<CheckInResponseDto>>
}
