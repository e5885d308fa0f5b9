package com.bralenor.bandjumper.model

/**
 * Attributes payload: reads check campaignCustomers, and activation returns campaignCustomer.
 */
data class BandJumperAttr(
    val programName: String,
    val customerId: String,
    var campaignCustomers: List<CampaignCustomer>?,
    var campaignCustomer: CampaignCustomer
)
