/*
 * Resolves the device's location into a postal address and sends delivery-order and saved-address
 * requests for an address screen, reporting each outcome through LiveData that the screen
 * observes. Each public action launches on bgViewModelScope and posts IN_PROGRESS first, then a
 * final status. The location flow first asks for fresh updates and, if none arrive, falls back to
 * the cached last location. It then geocodes the coordinates. The two location helpers rely on
 * fetchLocationAndLoadAddress having set fusedLocationProviderClient before they run.
 */
package com.bralenor.StoreLocator.viewModel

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
import com.bralenor.common.kt.model.LoadingDataStatus.FAILED
import com.bralenor.common.kt.model.LoadingDataStatus.IN_PROGRESS
import com.bralenor.common.kt.model.LoadingDataStatus.SUCCESS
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
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.suspendCancellableCoroutine

class AddressActivityViewModel : BaseViewModel() {

  /**
   * The outer pair holds the status and the response; the inner pair holds the delivery address
   * and the two flags, in the order [saveNewAddressToProfile, defaultAddress].
   */
  private val _createOrderForDeliveryStatus = MutableLiveData<Pair<Pair<LoadingDataStatus, Response<*>?>, Pair<CustomerAddress, List<Boolean>?>?>>()
  /**
   * The second element of the inner pair is either the navigation event or the makeDefault flag,
   * depending on the response status.
   */
  private val _addAddressToUserProfileStatus = MutableLiveData<Pair<Pair<LoadingDataStatus, Response<*>?>, Pair<CustomerAddress, Any>?>>()
  private val _addressLoadLiveData = MutableLiveData<Pair<LoadingDataStatus, UserAddress?>>()
  /**
   * Assigned in fetchLocationAndLoadAddress, and read with !! by both location helpers.
   */
  private var fusedLocationProviderClient: FusedLocationProviderClient? = null
  /**
   * Set by getUpdatedCurrentLocation so that fetchLocationAndLoadAddress can unregister the same
   * callback afterwards.
   */
  private var locationCallback: LocationCallback? = null

  fun createOrderForDelivery(session: MobileAppSession, deliveryAddress: CustomerAddress, saveNewAddressToProfile: Boolean, defaultAddress: Boolean): Job {
    return bgViewModelScope.launch {
      _createOrderForDeliveryStatus.postValue(Pair(Pair(IN_PROGRESS, null), null))
      val createOrderForDeliveryResponse = OrderHandler.createOrderForDelivery(session,deliveryAddress)
      // SUCCESS only means the call returned, so observers must inspect the Response itself to
      // judge the outcome.
      _createOrderForDeliveryStatus.postValue(Pair(Pair(SUCCESS, createOrderForDeliveryResponse), Pair(deliveryAddress, listOf(saveNewAddressToProfile,defaultAddress))))
    }
  }

  /**
   * This overload passes explicit coordinates to OrderHandler; otherwise it behaves the same as
   * the version above.
   */
  fun createOrderForDelivery(session: MobileAppSession, deliveryAddress: CustomerAddress, saveNewAddressToProfile: Boolean, defaultAddress: Boolean, lat: Double, lng: Double): Job {
    return bgViewModelScope.launch {
      _createOrderForDeliveryStatus.postValue(Pair(Pair(IN_PROGRESS, null), null))
      val createOrderForDeliveryResponse = OrderHandler.createOrderForDelivery(session,deliveryAddress,lat,lng)
      _createOrderForDeliveryStatus.postValue(Pair(Pair(SUCCESS, createOrderForDeliveryResponse), Pair(deliveryAddress, listOf(saveNewAddressToProfile,defaultAddress))))
    }
  }

  fun addAddressToUserProfile(session: MobileAppSession, savedAddress: CustomerAddress, makeDefault: Boolean, navigationEvent: Int): Job {
    return bgViewModelScope.launch {
      _addAddressToUserProfileStatus.postValue(Pair(Pair(IN_PROGRESS, null), null))
      val response = DominosSDK.getManagerFactory().getCustomerManager(session).addAddress(savedAddress, makeDefault)
      // When status is 0 the navigation event travels with the address; any other status carries
      // makeDefault instead.
      val data: Pair<CustomerAddress, Any> =
          if (response.status == 0) {
            Pair(savedAddress, navigationEvent)
          } else {
            Pair(savedAddress, makeDefault)
          }
      _addAddressToUserProfileStatus.postValue(Pair(Pair(SUCCESS, response), data))
    }
  }

  @SuppressLint("MissingPermission")
  suspend fun getLastKnownLocation(): Location? {
    // A failed task resumes with null rather than throwing, so the caller treats it the same as
    // having no location.
    return suspendCoroutine { continuation ->
      fusedLocationProviderClient!!.lastLocation.addOnCompleteListener {
        continuation.resume(if (it.isSuccessful) it.result else null)
      }
    }
  }

  @SuppressLint("MissingPermission")
  suspend fun getUpdatedCurrentLocation(): Location? {
    return suspendCancellableCoroutine { continuation ->
      val locationRequest = LocationRequest.create().apply {
        // Requests a fix every 13 s but accepts one as often as every 5 s. In practice the 15 s
        // timeout in fetchLocationAndLoadAddress limits this to about one or two deliveries.
        interval = TimeUnit.SECONDS.toMillis(13)
        fastestInterval = TimeUnit.SECONDS.toMillis(5)
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
      }

      locationCallback = object : LocationCallback() {
        override fun onLocationResult(p0: LocationResult) {
          // Updates keep arriving until they are removed, and resuming a continuation twice
          // throws, so later results are ignored.
          if (continuation.isCompleted) return
          p0.lastLocation?.let { continuation.resume(it) } ?: continuation.resume(null)
        }
      }
      fusedLocationProviderClient!!.requestLocationUpdates(locationRequest, locationCallback!!, Looper.getMainLooper())
    }
  }

  @SuppressLint("MissingPermission")
  fun fetchLocationAndLoadAddress(context: Context): Job {
    return bgViewModelScope.launch {
      _addressLoadLiveData.postValue(Pair(IN_PROGRESS, null))
      fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
      // withTimeoutOrNull cancels the wait and yields null after 15 s, which leads to the fallback
      // below.
      var loc = withTimeoutOrNull(TimeUnit.SECONDS.toMillis(15)){
        withContext(Dispatchers.IO) {
          getUpdatedCurrentLocation()
        }
      }
      // Runs whether or not a fix arrived, so the main-looper callback stops receiving updates.
      fusedLocationProviderClient!!.removeLocationUpdates(locationCallback!!)
      // Fall back to the last known location when no fresh fix arrived in time
      if (loc == null) {
        // The cached location gets only 5 s, so the worst case before FAILED is about 20 s in
        // total.
        loc = withTimeoutOrNull(TimeUnit.SECONDS.toMillis(5)){
          withContext(Dispatchers.IO) {
            getLastKnownLocation()
          }
        }
      }
      if (loc == null) {
        _addressLoadLiveData.postValue(Pair(FAILED, null))
        return@launch
      }
      // A null geocoding result is reported as FAILED, the same as having no location at all.
      val result = GeocodeManager.getInstance().getAddressForLatLong(loc.latitude, loc.longitude, "YOUR_GOOGLE_API_KEY")
              ?: run {
                _addressLoadLiveData.postValue(Pair(FAILED, null))
                return@launch
              }
      _addressLoadLiveData.postValue(Pair(SUCCESS, result))
    }
  }

  /**
   * These getters expose each mutable holder as read-only LiveData, so only this class posts
   * values to it.
   */
  fun getAddAddressToUserProfileStatus(): LiveData<Pair<Pair<LoadingDataStatus, Response<*>?>, Pair<CustomerAddress, Any>?>> {
    return _addAddressToUserProfileStatus
  }

  fun getCreateOrderForDeliveryStatus(): LiveData<Pair<Pair<LoadingDataStatus, Response<*>?>, Pair<CustomerAddress, List<Boolean>?>?>> {
    return _createOrderForDeliveryStatus
  }

  fun getAddressLoadData(): LiveData<Pair<LoadingDataStatus, UserAddress?>> {
    return _addressLoadLiveData
  }
}
