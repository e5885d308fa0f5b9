/*
 * Wraps a place's Location, defaulting to one with null coordinates.
 */
package com.bralenor.utils.alsea.map.model

data class Geometry(
    val location: Location = Location(),
)
