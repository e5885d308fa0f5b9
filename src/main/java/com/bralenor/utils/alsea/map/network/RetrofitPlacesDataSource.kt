/*
 * Implements the places data source by building a Retrofit service once at construction and
 * routing each lookup through it, wrapping the Deferred response with getResult.
 */
package com.bralenor.utils.alsea.map.network

import com.bralenor.android.sdk.data.retrofitdata.Result
import com.bralenor.android.sdk.data.retrofitdata.createServiceGson
import com.bralenor.android.sdk.data.retrofitdata.getResult
import com.bralenor.utils.alsea.map.model.PlacesDTO
import okhttp3.OkHttpClient

class RetrofitPlacesDataSource(rootUrl: String, okHttpClient: OkHttpClient) : PlacesDataSource {

    private val placesService: PlacesService

    init {
        placesService = createServiceGson(rootUrl, okHttpClient, PlacesService::class.java)
    }

    override suspend fun getPlacesFromTextSearchAsync(
        key: String,
        address: String
    ): Result<PlacesDTO> {
        // The key and address are sent under the query names key and address.
        val input =
            getResult(placesService.getPlacesFromTextSearchAsync(mapOf("key" to key, "address" to address)))
        return input
    }

}
