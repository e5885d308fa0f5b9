/*
 * Implements the carside status lookup over Retrofit. The service is created once from rootUrl and
 * okHttpClient. getDucStatusAsync passes the Deferred response for the GUID to getResult and
 * returns the resulting Result of CarsideOrder.
 */
package com.bralenor.storecheckin.dps

import com.bralenor.android.sdk.data.retrofitdata.Result
import com.bralenor.android.sdk.data.retrofitdata.createService
import com.bralenor.android.sdk.data.retrofitdata.getResult
import com.bralenor.ecommerce.order.models.tracker.CarsideOrder
import okhttp3.OkHttpClient

class RetrofitDeliveryPresentationServiceDataSource(rootUrl:String, okHttpClient: OkHttpClient):DeliveryPresentationServiceDataSource {

    private val deliveryPresentationServiceService:DeliveryPresentationServiceService = createService(rootUrl, okHttpClient, DeliveryPresentationServiceService::class.java)


    override suspend fun getDucStatusAsync(pulseOrderGuid: String): Result<CarsideOrder> = getResult(deliveryPresentationServiceService.getDucStatusAsync(pulseOrderGuid))

}
