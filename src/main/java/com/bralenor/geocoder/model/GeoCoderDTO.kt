/*
 * Top-level Gson-mapped geocoding response: the list of matches and a status string.
 */
package com.bralenor.geocoder.model

import com.google.gson.annotations.SerializedName

data class GeoCoderDTO(
    @SerializedName("results")
    val results: List<GeoCoderResult>,
    @SerializedName("status")
    val status: String
)
