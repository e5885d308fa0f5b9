/*
 * One named activity with a description and its point count.
 */
package com.bralenor.loyalty.datasource.dto

data class ActivityDetail(
    val Activity: String,
    val Description: String,
    val Points: Int
)
