/*
 * Answers the eligibility check by blocking on the shared data source from DataSourceFactory and
 * posting the email under the appboost program name.
 */
package com.bralenor.targetoffers

import com.bralenor.factory.DataSourceFactory
import com.bralenor.targetoffers.model.OfferEligibilityRequest
import kotlinx.coroutines.runBlocking

class TargetOffersManagerImpl : TargetOffersManager {

    companion object {
        private const val APP_BOOST = "appboost"
    }

    override fun getApp50Eligibility(email: String): Boolean =
        runBlocking {
            val targetOffersDataSource = DataSourceFactory.targetOffersDataSource
            // Only the email is filled in; the other two request fields are sent empty.
            val req = OfferEligibilityRequest(email, "", "")
            targetOffersDataSource.getOfferEligibility(APP_BOOST, req)
        }
}
