/*
 * Sends store check-in alerts and an order paid-status query through one Retrofit service. Each
 * method builds the matching alert or request DTO from its arguments, calls the service, and
 * passes the returned Deferred response to getResult. The Result that getResult produces goes
 * straight back to the caller. The check-in variants all post to one endpoint and differ only in
 * body type, so the alertType carried by each DTO is what tells them apart on the wire.
 */
package com.bralenor.storecheckin

import com.bralenor.android.sdk.data.retrofitdata.Result
import com.bralenor.android.sdk.data.retrofitdata.createService
import com.bralenor.android.sdk.data.retrofitdata.getResult
import com.bralenor.storecheckin.duc.dto.DucCheckInAlertDto
import com.bralenor.storecheckin.duc.dto.DucGeofenceCheckInAlertDto
import com.bralenor.storecheckin.duc.dto.DucImpromptuArrivedAlertDto
import com.bralenor.storecheckin.duc.dto.DucStillWaitingAlertDto
import com.bralenor.storecheckin.piepass.dto.OrderPaidStatusRequestDto
import com.bralenor.storecheckin.piepass.dto.OrderPaidStatusResponseDto
import com.bralenor.storecheckin.piepass.dto.PiePassCheckInAlertDto
import okhttp3.OkHttpClient

class RetrofitStoreCheckInDataSource(rootURL: String, okHttpClient: OkHttpClient) : StoreCheckInDataSource {

    /**
     * Built once at construction from rootURL and okHttpClient, and shared by every method below.
     */
    private val carryoutService: StoreCheckInService = createService(rootURL, okHttpClient, StoreCheckInService::class.java)

    override suspend fun ducCheckInAsync(pulseOrderGuid: String, storeId: String, pushToken: String?): Result<Void> {
        return getResult(carryoutService.checkInAsync(DucCheckInAlertDto(pulseOrderGuid, storeId, orderPlacement = pushToken)))
    }

    override suspend fun ducCheckInAsync(dto: DucImpromptuArrivedAlertDto): Result<Void> {
        // The overload declared for DucImpromptuArrivedAlertDto is picked because it matches dto's
        // type exactly, so the caller's DTO is posted as given.
        return getResult(carryoutService.checkInAsync(alert = dto))
    }

    override suspend fun ducCheckInAlertAsync(pulseOrderGuid: String) = getResult(
            carryoutService.checkInAsync(DucGeofenceCheckInAlertDto(pulseOrderGuid = pulseOrderGuid)))

    override suspend fun getOrderPaidStatusAsync(pulseOrderGuid: String): Result<OrderPaidStatusResponseDto> {
        return getResult(carryoutService.getOrderPaidStatusAsync(OrderPaidStatusRequestDto(pulseOrderGuid)))
    }

    override suspend fun piePassCheckInAsync(pulseOrderGuid: String, storeId: String, pushToken: String?, pushExternalUserId: String?): Result<Void> {
        // The push fields are set through apply after construction rather than passed to the
        // constructor; null arguments leave them null.
        return getResult(carryoutService.checkInAsync(PiePassCheckInAlertDto(pulseOrderGuid, storeId).apply {
            this.pushToken = pushToken
            this.pushExternalUserId = pushExternalUserId
        }))
    }

    override suspend fun requestCustomerStillWaitingAsync(pulseOrderGuid: String, storeId: String, stillWaiting: Boolean): Result<Void> {
        return getResult(carryoutService.customerStillWaitingAsync(DucStillWaitingAlertDto(pulseOrderGuid, storeId, customerStillWaiting = stillWaiting)))
    }
}
