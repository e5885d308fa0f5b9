/*
 * Abstracts looking up an order's carside status by pulse order GUID, returned as a Result.
 */
package com.bralenor.storecheckin.dps

import com.bralenor.android.sdk.data.retrofitdata.Result
import com.bralenor.ecommerce.order.models.tracker.CarsideOrder

interface DeliveryPresentationServiceDataSource {
    suspend fun getDucStatusAsync(pulseOrderGuid: String): Result<CarsideOrder>
}
