/*
 * Contract for a suspending lookup of places by key and address, returning a Result.
 */
package com.bralenor.utils.alsea.map.network

import com.bralenor.android.sdk.data.retrofitdata.Result
import com.bralenor.utils.alsea.map.model.PlacesDTO

interface PlacesDataSource {
    suspend fun getPlacesFromTextSearchAsync(key: String, address: String): Result<PlacesDTO>
}
