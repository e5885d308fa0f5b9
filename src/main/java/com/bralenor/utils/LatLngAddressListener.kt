/*
 * Callback that receives the LatLng produced when a location task completes.
 */
package com.bralenor.utils

import com.google.android.gms.maps.model.LatLng

interface LatLngAddressListener {
    fun onLatLngTaskCompleted(latLng: LatLng)
}
