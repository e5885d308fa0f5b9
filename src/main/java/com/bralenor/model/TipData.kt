/*
 * Holds a tip's percentage and its amount, both as doubles.
 */
package com.bralenor.model

data class TipData(
    val percentage: Double, val value: Double
)
