/*
 * Hides the promotion backend behind suspending calls that take a token, program name and customer
 * id, and return nullable results for missing data.
 */
package com.bralenor.bandjumper.api.datasource

import com.bralenor.bandjumper.model.BandJumperDto
import com.bralenor.bandjumper.model.CampaignCustomer
import com.bralenor.ecommerce.order.models.customer.OAuthToken

interface PromoPresentationDataSource {
    suspend fun getBandJumperData(token: OAuthToken, programName: String, customerId: String): BandJumperDto?
    suspend fun activateBandJumper(
        token: OAuthToken,
        programName: String,
        customerId: String,
        requestBody: BandJumperDto
    ): CampaignCustomer?
}
