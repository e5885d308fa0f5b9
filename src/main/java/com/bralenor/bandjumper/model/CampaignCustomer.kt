/*
 * Campaign details for a customer, all nullable; only bonusActivated is mutable and starts null.
 */
package com.bralenor.bandjumper.model

data class CampaignCustomer(
        val campaignId: String?,
        val campaignName: String?,
        var bonusActivated: Boolean? = null,
        val pointsAvailable: Int?,
        val startAt: String?,
        val endAt: String?,
        val displayAttributes: DisplayAttributes?
)
