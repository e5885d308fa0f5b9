/*
 * One Gson-mapped address part: its long and short forms and the type labels it carries.
 */
package com.bralenor.geocoder.model

import com.google.gson.annotations.SerializedName

data class AddressComponents(
    @SerializedName("long_name")
    val longName: String,
    @SerializedName("short_name")
    val shortName: String,
    @SerializedName("types")
    val types: List<String>
)
