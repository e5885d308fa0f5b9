/*
 * Retrofit interface for the geocode JSON endpoint; map entries become query parameters and the
 * call returns a Deferred response.
 */
package com.bralenor.utils.alsea.map.network

import com.bralenor.utils.alsea.map.model.PlacesDTO
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface PlacesService {
    @GET("maps/api/geocode/json")
    fun getPlacesFromTextSearchAsync(@QueryMap map: Map<String, String>): Deferred<Response<PlacesDTO>>
}
