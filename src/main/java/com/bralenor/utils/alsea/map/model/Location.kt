/*
 * Latitude and longitude of a place; each is null when absent.
 */
package com.bralenor.utils.alsea.map.model

data class Location(
    val lat: Double? = null,
    val lng: Double? = null,
)
