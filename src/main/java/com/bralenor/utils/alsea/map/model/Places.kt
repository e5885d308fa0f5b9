/*
 * One place search result, listed in PlacesDTO; every field defaults to empty values.
 */
package com.bralenor.utils.alsea.map.model

data class Places(
    val formatted_address: String = "",
    val geometry: Geometry = Geometry(),
    val icon: String = "",
    val name: String = "",
    val place_id: String = "",
)
