/*
 * Holds one order record as twelve non-null strings, parcelable so it can travel in Android
 * Intents or Bundles.
 */
package com.bralenor.storecheckin.duc.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes and reads only the primary-constructor properties.
 */
@Parcelize
data class CarsideDeliveryOrderDto(
    val orderId: String,
    val storeId: String,
    val businessDate: String,
    val carPlaceLocation: String,
    val carMake: String,
    val carModel: String,
    val carColor: String,
    val phone: String,
    val status: String,
    val dateCreated: String,
    val lastUpdated: String,
    val ip: String
) : Parcelable
