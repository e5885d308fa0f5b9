/*
 * Checks whether the device's location settings can serve a high-accuracy request that also needs
 * Bluetooth LE, by turning the Play services settings task into a suspend call. The call resumes
 * once with a LocationResponse carrying one of the companion status codes. PERMISSION_REQUIRED
 * means the settings passed and the caller must still check permission. RESOLUTION_REQUIRED comes
 * with the exception the caller can use to show the settings dialog. Any other failure is FAILURE.
 */
package com.bralenor.common.location

import android.content.Context
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LocationDataSource {

    companion object {
        const val FAILURE = -1

        const val SUCCESS = 1

        const val RESOLUTION_REQUIRED = 2

        const val PERMISSION_REQUIRED = 3
    }
    /**
     * Suspends until the settings task's completion listener fires, then resumes exactly once from
     * whichever branch the outcome selects.
     */
    suspend fun requestLocation(
        context: Context
    ): LocationResponse = suspendCoroutine { cancellableContinuation ->
        val locationRequest = LocationRequest()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)


        // this will cover if we need any permissions for BLE devices.
        builder.setNeedBle(true)

        val client = LocationServices.getSettingsClient(context)
        client.checkLocationSettings(builder.build()).addOnCompleteListener { task ->
            try {
                // getResult rethrows a failed task's error as ApiException, so the catch below can
                // branch on its status code.
                task.getResult(ApiException::class.java)
                // Settings are satisfied; the caller still has to check the location permission.
                cancellableContinuation.resume(LocationResponse(PERMISSION_REQUIRED, null))
            } catch (apiException: ApiException) {
                when (apiException.statusCode) {
                    CommonStatusCodes.RESOLUTION_REQUIRED -> {
                        // The cast relies on RESOLUTION_REQUIRED failures arriving as
                        // ResolvableApiException, which the caller needs in order to start the
                        // resolution.
                        val resolvable = apiException as ResolvableApiException
                        cancellableContinuation.resume(
                            LocationResponse(
                                RESOLUTION_REQUIRED,
                                resolvable
                            )
                        )
                    }
                    else -> {
                        // Every other status code ends here with no resolvable attached.
                        cancellableContinuation.resume(LocationResponse(FAILURE, null))
                    }
                }

            }
        }
    }


    /**
     * Holds one of the companion status codes; resolvable is set only when status is
     * RESOLUTION_REQUIRED.
     */
    class LocationResponse(
        val status: Int,
        val resolvable: ResolvableApiException?
    )

}
