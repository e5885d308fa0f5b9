/*
 * Resolves map coordinates for store records and for free-text addresses, and hands each result to
 * one of two listeners on the main thread. For stores, it parses the stored coordinates if
 * present, otherwise geocodes the formatted address through AddressUtil. If either step yields
 * nothing, it falls back to a Places text search, and then to the store's own latitude and
 * longitude or (0, 0). For a plain address, the Places search comes first, then the platform
 * Geocoder, and an IOException gives (0, 0). Each public call starts its own IO coroutine, and a
 * mutex stops store batches from overlapping.
 */
package com.bralenor.utils.alsea.map

import android.content.Context
import android.location.Address
import android.location.Geocoder
import com.bralenor.android.sdk.common.AddressUtil
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore
import com.bralenor.factory.DataSourceFactory
import com.google.android.gms.maps.model.LatLng
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * listener receives every store result and listenerAddress every free-text address result, each
 * switched onto Dispatchers.Main before the call.
 */
class AlseaMapUtil(
    private val listener: AlseaMapUtilListener,
    private val listenerAddress: AlseaMapUtilListenerAddress
) {

    private val lock = Any()
    /**
     * Held for the whole loop of a batch, so a second getLatLngForStores call waits until the
     * first list is finished and their store callbacks do not interleave.
     */
    private val locatorStoresMutex = Mutex()

    companion object {
        const val BASE_URL = "https://maps.googleapis.com/"
    }

    /**
     * Places responses count as usable only when their status equals this; any other status, or a
     * missing body, takes the fallback path.
     */
    val RESULT_OK = "OK"

    interface AlseaMapUtilListener {
        fun onLatLngTaskCompleted(latLng: LatLng, store: LocatorStore)
    }

    interface AlseaMapUtilListenerAddress {
        fun onLatLngAddressTaskCompleted(latLng: LatLng)
    }


    /**
     * Walks the stores in list order and reports each one from whichever path first produces
     * coordinates; the returned Job lets the caller cancel the batch.
     */
    fun getLatLngForStores(context: Context, locatorStores: List<LocatorStore>): Job {

        return CoroutineScope(Dispatchers.IO).launch {
            locatorStoresMutex.withLock {
                for (locatorStore in locatorStores) {
                    val address = AddressUtil.formatLocatorAddress(locatorStore)
                    if (null == locatorStore.storeCoordinates) {
                        val latLng: LatLng? = AddressUtil.getLatLngFromAddress(context, address)

                        if (null != latLng) {
                            withContext(Dispatchers.Main) {
                                listener.onLatLngTaskCompleted(latLng, locatorStore)
                            }
                        } else {
                            getLatLngFromAddressUsingPlaces(context, address, locatorStore)
                        }
                    } else {
                        // A NumberFormatException while parsing is treated like absent
                        // coordinates, so the store falls through to the Places search.
                        val latLng: LatLng? = try {
                            AddressUtil.parseStoreCoordinates(locatorStore.storeCoordinates)
                        } catch (nfEx: NumberFormatException) {
                            null
                        }

                        if (null != latLng) {
                            withContext(Dispatchers.Main) {
                                listener.onLatLngTaskCompleted(latLng, locatorStore)
                            }
                        } else {
                            getLatLngFromAddressUsingPlaces(context, address, locatorStore)
                        }
                    }
                }
            }
        }
    }

    /**
     * Store variant of the Places lookup: on failure it reports the store's own fields through
     * reportStoreLatLng and never calls the Geocoder.
     */
    private suspend fun getLatLngFromAddressUsingPlaces(
        context: Context,
        address: String,
        locatorStore: LocatorStore
    ) {

        val resultPlacesClient = DataSourceFactory.getPlacesDataSource()
            .getPlacesFromTextSearchAsync("YOUR_GOOGLE_MAPS_API_KEY", address)

        // A null body gives a null status, which differs from RESULT_OK, so it is handled here
        // together with an unsuccessful HTTP result.
        if (!resultPlacesClient.successful || resultPlacesClient.body?.status != RESULT_OK) {
            withContext(Dispatchers.Main) {
                reportStoreLatLng(locatorStore)
            }
            return
        }
        val placesSearchResult = resultPlacesClient.body
        // Only the first search result is read; an OK response whose first entry has no geometry
        // leaves lat null and falls back.
        val lat = placesSearchResult?.results?.get(0)?.geometry?.location?.lat
        val lng = placesSearchResult?.results?.get(0)?.geometry?.location?.lng

        if (null == lat || null == lng) {
            withContext(Dispatchers.Main) {
                reportStoreLatLng(locatorStore)
            }
            return
        }
        val latLng = LatLng(lat, lng)
        withContext(Dispatchers.Main) {
            listener.onLatLngTaskCompleted(
                latLng = latLng,
                store = locatorStore
            )
        }
    }

    /**
     * Returns nothing, so the launched lookup cannot be cancelled by the caller.
     */
    fun getLatLngFromAddress(context: Context, address: String) {

        CoroutineScope(Dispatchers.IO).launch {

            getLatLngFromAddressUsingPlaces(context, address)
        }
    }

    private suspend fun getLatLngFromAddressUsingPlaces(context: Context, address: String) {

        val resultPlacesClient = DataSourceFactory.getPlacesDataSource()
            .getPlacesFromTextSearchAsync("YOUR_GOOGLE_MAPS_API_KEY", address)

        if (!resultPlacesClient.successful || resultPlacesClient.body?.status != RESULT_OK) {

            // getLatLngForAddress starts a separate coroutine and returns at once, so this
            // function ends before the Geocoder answers.
            getLatLngForAddress(context, address)

            return
        }
        val placesSearchResult = resultPlacesClient.body
        val lat = placesSearchResult?.results?.get(0)?.geometry?.location?.lat
        val lng = placesSearchResult?.results?.get(0)?.geometry?.location?.lng

        if (null == lat || null == lng) {

            getLatLngForAddress(context, address)

            return
        }
        withContext(Dispatchers.Main) {
            listenerAddress.onLatLngAddressTaskCompleted(latLng = LatLng(lat, lng))
        }
    }

    // Reports the store's own coordinates, or (0, 0) when either of them is missing
    private fun reportStoreLatLng(
        locatorStore: LocatorStore
    ) {
        // Both values must be nonzero, so a store at (0.0, -78.5) is reported as (0, 0).
        if (locatorStore.latitude != 0.0 && locatorStore.longitude != 0.0) {
            listener.onLatLngTaskCompleted(
                latLng = LatLng(locatorStore.latitude, locatorStore.longitude),
                store = locatorStore
            )
        } else {
            listener.onLatLngTaskCompleted(
                latLng = LatLng(0.0, 0.0),
                store = locatorStore
            )
        }
    }

    private fun getLatLngForAddress(context: Context, addressCustomer: String): Job {

        return CoroutineScope(Dispatchers.IO).launch {

            try {
                val coder = Geocoder(context)
                // Up to two matches are requested, but only the first is used.
                val addresses = coder.getFromLocationName(addressCustomer, 2)

                // With no match, the coroutine ends without calling listenerAddress.
                if (addresses == null || addresses.size < 1) {
                    return@launch
                }
                val location: Address = addresses[0]
                val latLng = LatLng(location.latitude, location.longitude)
                withContext(Dispatchers.Main) {
                    listenerAddress.onLatLngAddressTaskCompleted(latLng = latLng)
                }
            } catch (ex: IOException) {
                // A Geocoder IOException is reported as the (0, 0) position rather than being
                // rethrown.
                withContext(Dispatchers.Main) {
                    listenerAddress.onLatLngAddressTaskCompleted(LatLng(0.0, 0.0))
                }
            }
        }
    }
}
