/*
 * Identifies which vehicle detail a CustomerVehicleAutoCompleteView value change belongs to.
 */
package com.bralenor.storecheckin.duc.views

enum class CustomerVehicleField {
    ORDER_PLACEMENT,
    COLOR,
    MAKE,
    MODEL
}
