/*
 * Display settings for a campaign and an optional list of entries to show.
 */
package com.bralenor.bandjumper.model

data class DisplayAttributes(
        val displayType: String?,
        val totalAvailableEntries: Int?,
        val displayEntries: List<DisplayEntry>?
)
