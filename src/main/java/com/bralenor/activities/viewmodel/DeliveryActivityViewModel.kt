/*
 * Finds the device's position with the fused location provider, turns it into a user address
 * through GeocodeManager, and runs the add-address and create-order calls. Each result goes to
 * LiveData paired with a LoadingDataStatus. fetchLocationAndLoadAddress waits up to 15 seconds for
 * a fresh location update, then up to 5 seconds for the last known location, and posts FAILED if
 * both give null. The fused client and the location callback are kept in fields so the update
 * listener can be removed after the wait. Values are sent with postValue, which may be called off
 * the main thread.
 */
package com.bralenor.activities.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.core.models.UserAddress
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.models.customer.CustomerAddress
import com.bralenor.geocoder.GeocodeManager
import com.bralenor.utils.OrderHandler
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class DeliveryActivityViewModel : BaseViewModel() {

    /**
     * Set in fetchLocationAndLoadAddress and then dereferenced with !! by both location helpers,
     * so those helpers must only run after it is assigned.
     */
    private var fusedLocationProviderClient: FusedLocationProviderClient? = null
    /**
     * Assigned inside getUpdatedCurrentLocation before updates are requested;
     * fetchLocationAndLoadAddress reads it afterwards to stop the update stream.
     */
    private var locationCallback: LocationCallback? = null
    private val _addressLoadLiveData = MutableLiveData<Pair<LoadingDataStatus, UserAddress?>>()
    /**
     * The second pair carries the delivery address and the flags as [saveNewAddressToProfile,
     * defaultAddress], so observers read each flag by its index.
     */
    private val _createOrderForDeliveryStatus = MutableLiveData<Pair<Pair<LoadingDataStatus, Response<*>?>?, Pair<CustomerAddress, List<Boolean>>?>>()
    /**
     * The Any is navigationEvent (an Int) when the response status is 0, and makeDefault (a
     * Boolean) otherwise, so observers must check its type.
     */
    private val _addAddressToUserProfileStatus = MutableLiveData<Pair<Pair<LoadingDataStatus, Response<*>?>?, Pair<CustomerAddress, Any>?>>()

    fun fetchLocationAndLoadAddress(context: Context) = bgViewModelScope.launch {
        // Observers see IN_PROGRESS with a null address for the whole location wait, which can
        // last up to 15 + 5 = 20 seconds.
        _addressLoadLiveData.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))

        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)

        // Request fresh location updates for up to 15 seconds
        var location = withTimeoutOrNull(TimeUnit.SECONDS.toMillis(15)) {
            withContext(Dispatchers.IO) { getUpdatedCurrentLocation() }
        }
        // Runs whether the wait produced a location or timed out; on timeout the cancellation
        // handler has already removed this same callback.
        fusedLocationProviderClient!!.removeLocationUpdates(locationCallback!!)

        //to handle cases there fetching location is null
        // request last known location for 5 seconds
        if (location == null) {
            // Reached when the fresh attempt timed out or delivered a result without a location.
            location = withTimeoutOrNull(TimeUnit.SECONDS.toMillis(5)) {
                withContext(Dispatchers.IO) {
                    getLastKnownLocation()
                }
            }
        }

        if (location != null) {
            // A null geocode result is reported as FAILED, the same status as having no location
            // at all.
            val userAddress = GeocodeManager.getInstance().getAddressForLatLong(location.latitude, location.longitude, "YOUR_GOOGLE_API_KEY")
            if (userAddress != null) {
                _addressLoadLiveData.postValue(Pair<LoadingDataStatus, UserAddress>(LoadingDataStatus.SUCCESS, userAddress))
            } else _addressLoadLiveData.postValue(Pair(LoadingDataStatus.FAILED, null))
        } else {
            _addressLoadLiveData.postValue(Pair(LoadingDataStatus.FAILED, null))
        }
    }

    fun addAddressToUserProfile(session: MobileAppSession, savedAddress: CustomerAddress, makeDefault: Boolean, navigationEvent: Int) = bgViewModelScope.launch {
        _addAddressToUserProfileStatus.postValue(Pair(Pair(LoadingDataStatus.IN_PROGRESS, null), null))
        val addressResponse = DominosSDK.getManagerFactory().getCustomerManager(session).addAddress(savedAddress, makeDefault)
        // Only the payload depends on the status; the status value itself is also posted inside
        // addressResponse.
        val data: Pair<CustomerAddress, Any> = when (addressResponse.status) {
            0 -> {
                Pair(savedAddress, navigationEvent)
            }
            else -> {
                Pair(savedAddress, makeDefault)
            }
        }
        // SUCCESS is posted for any status, so the real outcome is read from
        // addressResponse.status.
        _addAddressToUserProfileStatus.postValue(Pair(Pair(LoadingDataStatus.SUCCESS, addressResponse), data))
    }

    fun createOrderForDelivery(session: MobileAppSession, deliveryAddress: CustomerAddress, saveNewAddressToProfile: Boolean, defaultAddress: Boolean) = bgViewModelScope.launch {
        _createOrderForDeliveryStatus.postValue(Pair(Pair(LoadingDataStatus.IN_PROGRESS, null), null))
        // The two flags are passed through unchanged next to the response for the observer to use.
        val createOrderResponse = OrderHandler.createOrderForDelivery(session, deliveryAddress)
        _createOrderForDeliveryStatus.postValue(Pair(
            Pair(
                LoadingDataStatus.SUCCESS,
                createOrderResponse
            ), Pair(deliveryAddress, listOf(saveNewAddressToProfile, defaultAddress))
        ))
    }

    @SuppressLint("MissingPermission")
    private suspend fun getLastKnownLocation(): Location? {
        return suspendCoroutine { continuation ->
            fusedLocationProviderClient!!.lastLocation.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // task.result can itself be null when the provider has no cached location.
                    continuation.resume(task.result)
                } else {
                    continuation.resume(null)
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    private suspend fun getUpdatedCurrentLocation(): Location? {
        return suspendCancellableCoroutine { continuation ->
            val locationRequest: LocationRequest = LocationRequest.create().apply {
                // interval duration
                interval = TimeUnit.SECONDS.toMillis(13)
                // With a 13-second interval and a 15-second timeout, about one regular update fits
                // in the window; updates as close as 5 seconds apart are also accepted.
                fastestInterval = TimeUnit.SECONDS.toMillis(5)
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            }

            locationCallback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    // Updates keep arriving until they are removed, and resuming an already
                    // completed continuation throws, so later results are dropped.
                    if (continuation.isCompleted) return

                    if (locationResult.lastLocation != null) {
                        continuation.resume(locationResult.lastLocation)
                    } else {
                        // Resume with null so the caller falls back to the last known location
                        continuation.resume(null)
                    }
                }
            }

            // The callback is captured as a local so the cancellation handler removes exactly this
            // callback, even if the field is reassigned later.
            val callback = locationCallback!!
            fusedLocationProviderClient!!.requestLocationUpdates(
                locationRequest,
                locationCallback!!,
                Looper.getMainLooper()
            )
            // Runs when the 15-second timeout cancels the wait, stopping updates that would
            // otherwise continue.
            continuation.invokeOnCancellation {
                fusedLocationProviderClient!!.removeLocationUpdates(callback)
            }
        }
    }
    /**
     * These getters expose the mutable fields only as read-only LiveData.
     */
    val addressLoadData: LiveData<Pair<LoadingDataStatus, UserAddress?>> get() = _addressLoadLiveData

    val createOrderForDeliveryStatus:
            LiveData<Pair<Pair<LoadingDataStatus, Response<*>?>?,
                    Pair<CustomerAddress, List<Boolean>>?>> get() = _createOrderForDeliveryStatus

    val addAddressToUserProfileStatus: LiveData<Pair<Pair<LoadingDataStatus, Response<*>?>?, Pair<CustomerAddress, Any>?>> get() = _addAddressToUserProfileStatus

}
