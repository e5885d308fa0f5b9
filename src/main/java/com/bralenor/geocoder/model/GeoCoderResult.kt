/*
 * A single geocoding match mapped by Gson: its address parts, the full formatted address and its
 * geometry details.
 */
package com.bralenor.geocoder.model

import com.google.gson.annotations.SerializedName

data class GeoCoderResult(
    @SerializedName("address_components")
    val addressComponents: List<AddressComponents>,
    @SerializedName("formatted_address")
    val formattedAddress: String,
    @SerializedName("geometry")
    val geometry: Geometry,
)
