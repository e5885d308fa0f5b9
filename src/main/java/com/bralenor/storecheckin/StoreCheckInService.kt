/*
 * Retrofit endpoints for check-in, each returning a Deferred Response instead of suspending. Three
 * methods post to power/pizza and differ only in body type, so the alertType inside the body
 * separates the alerts. The paid-status query goes to power/cheese. The carside check-in sends its
 * token in a CheckIn header rather than a body.
 */
package com.bralenor.storecheckin

import com.bralenor.storecheckin.dto.AlertDto
import com.bralenor.storecheckin.duc.dto.DucImpromptuArrivedAlertDto
import com.bralenor.storecheckin.duc.dto.DucStillWaitingAlertDto
import com.bralenor.storecheckin.piepass.dto.CarsideCheckInResponseDto
import com.bralenor.storecheckin.piepass.dto.OrderPaidStatusRequestDto
import com.bralenor.storecheckin.piepass.dto.OrderPaidStatusResponseDto
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface StoreCheckInService {
    @POST("checkIn")
    fun carsideCheckInAsync(@Header("CheckIn") jwtToken:String): Deferred<Response<CarsideCheckInResponseDto>>

    @POST("power/pizza")
    fun checkInAsync(@Body alert: AlertDto): Deferred<Response<Void>>

    @POST("power/pizza")
    fun checkInAsync(@Body alert: DucImpromptuArrivedAlertDto): Deferred<Response<Void>>

    @POST("power/pizza")
    fun customerStillWaitingAsync(@Body alert:DucStillWaitingAlertDto):Deferred<Response<Void>>

    @POST("power/cheese")
    fun getOrderPaidStatusAsync(@Body request: OrderPaidStatusRequestDto): Deferred<Response<OrderPaidStatusResponseDto>>

}
