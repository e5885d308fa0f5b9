/*
 * Gson-mapped geometry of a result, holding only its location type.
 */
package com.bralenor.geocoder.model

import com.google.gson.annotations.SerializedName

data class Geometry(
    @SerializedName("location_type")
    val locationType: LocationType,
)
