/*
 * Point counts by kind, together with a list of activity entries.
 */
package com.bralenor.loyalty.datasource.dto

data class Earn(
    val ActivityDetail: List<ActivityDetail>,
    val BasePoints: Int,
    val BonusPoints: Int,
    val PendingPoints: Int,
    val TotalPoints: Int
)
