/*
 * Verifies an order's check-in with a suspending call, returning the response wrapped in the SDK's
 * Result type.
 */
package com.bralenor.storecheckin.piepass

import com.bralenor.android.sdk.data.retrofitdata.Result
import com.bralenor.storecheckin.piepass.dto.CheckInResponseDto

interface PiePassPresentationDataSource {

    suspend fun verifyCheckInAsync(orderId: String, checkInToken: String): Result<CheckInResponseDto>
}
