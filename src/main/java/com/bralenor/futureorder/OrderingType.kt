/*
 * Kinds of ordering option that the timing view model builds and tags.
 */
package com.bralenor.futureorder

enum class OrderingType {
    CARRYOUT, DELIVERY, DRIVE_UP_CARRYOUT, PICK_UP_WINDOW_CARRYOUT
}
