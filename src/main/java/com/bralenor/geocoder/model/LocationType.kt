/*
 * Location type values that Gson matches from a geometry's location_type field.
 */
package com.bralenor.geocoder.model

enum class LocationType {
    ROOFTOP,
    RANGE_INTERPOLATED,
    GEOMETRIC_CENTER,
    APPROXIMATE
}
