/*
 * Holds one process-wide instance of each feature data source in a singleton. Each must be
 * assigned before its first read, because reading an unset lateinit property throws
 * UninitializedPropertyAccessException. Other code then reads them either as properties or through
 * the matching get functions.
 */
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

object DataSourceFactory {
/**
 * Renaming the JVM getter to the property name avoids a signature clash with the explicit
 * getCDNMobileDataSource function below. The same reason holds for every annotated property here.
 */
@get:JvmName("CDNMobileDataSource")
lateinit var CDNMobileDataSource: CDNMobileDataSource
@get:JvmName("postOrderLoyaltyDataSource")
lateinit var postOrderLoyaltyDataSource: PostOrderLoyaltyDataSource
@get:JvmName("storeCheckInDataSource")
lateinit var storeCheckInDataSource: StoreCheckInDataSource
/**
 * Without the annotation this keeps the default JVM getter
 * getDeliveryPresentationServiceDataSource, and no explicit get function is declared for it.
 */
lateinit var deliveryPresentationServiceDataSource: DeliveryPresentationServiceDataSource
@get:JvmName("piePassPresentationDataSource")
lateinit var piePassPresentationDataSource: PiePassPresentationDataSource
@get:JvmName("promoPresentationDataSource")
lateinit var promoPresentationDataSource: PromoPresentationDataSource
@get:JvmName("paymentGateWayDataSource")
lateinit var paymentGateWayDataSource: PaymentGateWayDataSource
@get:JvmName("targetOffersDataSource")
lateinit var targetOffersDataSource: TargetOffersDataSource
@get:JvmName("customerPrivacyDataSource")
lateinit var customerPrivacyDataSource: CustomerPrivacyDataSource
@get:JvmName("placesDataSource")
lateinit var placesDataSource: PlacesDataSource

// Callers read these in getter form as well as in property form.
fun getCDNMobileDataSource() = CDNMobileDataSource
/**
 * Each returns the lateinit field directly, so calling one before assignment throws just as
 * reading the property would.
 */
fun getPostOrderLoyaltyDataSource() = postOrderLoyaltyDataSource
fun getStoreCheckInDataSource() = storeCheckInDataSource
fun getPiePassPresentationDataSource() = piePassPresentationDataSource
fun getPromoPresentationDataSource() = promoPresentationDataSource
fun getPaymentGateWayDataSource() = paymentGateWayDataSource
fun getTargetOffersDataSource() = targetOffersDataSource
fun getCustomerPrivacyDataSource() = customerPrivacyDataSource
fun getPlacesDataSource() = placesDataSource
}
