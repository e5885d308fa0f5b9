package com.bralenor.factory

import com.bralenor.bandjumper.api.datasource.PromoPresentationDataSource
import com.bralenor.ccpa.model.datasource.api.CustomerPrivacyDataSource
import com.bralenor.cctoken.PaymentGateWayDataSource
import com.bralenor.loyalty.datasource.PostOrderLoyaltyDataSource
import com.bralenor.news.network.CDNMobileDataSource
import com.bralenor.storecheckin.StoreCheckInDataSource
import com.bralenor.storecheckin.dps.DeliveryPresentationServiceDataSource
import com.bralenor.storecheckin.piepass.PiePassPresentationDataSource
import com.bralenor.targetoffers.TargetOffersDataSource
import com.bralenor.utils.alsea.map.network.PlacesDataSource

/**
 * Process-wide holder with no defaults: each property must be assigned before its first read, or
 * Kotlin throws UninitializedPropertyAccessException. Nothing here enforces an order or blocks
 * reassignment, so any later assignment replaces the instance for every reader.
 */
object DataSourceFactory {
lateinit var CDNMobileDataSource: CDNMobileDataSource
lateinit var postOrderLoyaltyDataSource: PostOrderLoyaltyDataSource
lateinit var storeCheckInDataSource: StoreCheckInDataSource
lateinit var deliveryPresentationServiceDataSource: DeliveryPresentationServiceDataSource
lateinit var piePassPresentationDataSource: PiePassPresentationDataSource
lateinit var promoPresentationDataSource: PromoPresentationDataSource
lateinit var paymentGateWayDataSource: PaymentGateWayDataSource
lateinit var targetOffersDataSource: TargetOffersDataSource
lateinit var customerPrivacyDataSource: CustomerPrivacyDataSource
lateinit var placesDataSource: PlacesDataSource

}
