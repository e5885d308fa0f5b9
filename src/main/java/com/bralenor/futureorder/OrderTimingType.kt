/*
 * Describes one ordering-time option: its OrderingType, icon and label resources, optional
 * description, and flags for future ordering and visible extras.
 */
package com.bralenor.futureorder

import com.vallerel.R

data class OrderTimingType(
    val type: OrderingType,
    var iconId: Int,
    var nameId: Int = R.string.cap_continue_button_text,
    var description: Int? = null,
    var isFutureOrderingAvailable: Boolean = true,
    var shouldShowImages: Boolean = false,
    var shouldShowInfoButton: Boolean = false
)
