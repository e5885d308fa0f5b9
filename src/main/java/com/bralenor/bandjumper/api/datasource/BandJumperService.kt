/*
 * Declares the Retrofit endpoints that read and update one customer's record under a named
 * program. Both take the same path and headers, and both return deferred responses, so callers
 * must await them and check the status themselves.
 */
package com.bralenor.bandjumper.api.datasource

import com.bralenor.bandjumper.model.BandJumperDto
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.PUT
import retrofit2.http.Path

interface BandJumperService {

    @GET("programs/{programName}/customers/{customerId}")
    fun getBandJumperDataAsync(
        @HeaderMap headerMap: Map<String, String>,
        @Path("programName") programName: String,
        @Path("customerId") customerId: String
    ): Deferred<Response<BandJumperDto>>

    /**
     * The PUT sends a full BandJumperDto as the body to the same resource that the GET reads.
     */
    @PUT("programs/{programName}/customers/{customerId}")
    fun activateBandJumperAsync(
        @HeaderMap headerMap: Map<String, String>,
        @Path("programName") programName: String,
        @Path("customerId") customerId: String,
        @Body requestBody: BandJumperDto
    ): Deferred<Response<BandJumperDto>>

}
