/*
 * Contract for the check-in calls a caller can make, each suspending and returning a Result so
 * that failures come back as values. Two ducCheckInAsync overloads exist: one builds the alert
 * from plain fields, and the other takes a ready impromptu-arrival DTO.
 */
package com.bralenor.storecheckin

import com.bralenor.android.sdk.data.retrofitdata.Result
import com.bralenor.storecheckin.duc.dto.DucImpromptuArrivedAlertDto
import com.bralenor.storecheckin.piepass.dto.OrderPaidStatusResponseDto

interface StoreCheckInDataSource {
    suspend fun ducCheckInAsync(pulseOrderGuid: String, storeId: String, pushToken: String?): Result<Void>
    suspend fun ducCheckInAsync(dto: DucImpromptuArrivedAlertDto): Result<Void>
    suspend fun ducCheckInAlertAsync(pulseOrderGuid: String): Result<Void>
    suspend fun getOrderPaidStatusAsync(pulseOrderGuid: String): Result<OrderPaidStatusResponseDto>
    /**
     * Push token and external user id default to null, so callers may omit them.
     */
    suspend fun piePassCheckInAsync(pulseOrderGuid: String, storeId: String, pushToken: String?= null, pushExternalUserId: String?= null): Result<Void>
    suspend fun requestCustomerStillWaitingAsync(pulseOrderGuid: String, storeId: String, stillWaiting: Boolean): Result<Void>
}
