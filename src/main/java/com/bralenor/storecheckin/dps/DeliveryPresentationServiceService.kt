/*
 * Retrofit endpoint that fetches carside status with a GET to duc/{orderId}, where the pulse order
 * GUID fills the path.
 */
package com.bralenor.storecheckin.dps

import com.bralenor.ecommerce.order.models.tracker.CarsideOrder
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface DeliveryPresentationServiceService {

    @GET("duc/{orderId}")
    fun getDucStatusAsync(@Path("orderId") pulseOrderGuid: String): Deferred<Response<CarsideOrder>>
}
