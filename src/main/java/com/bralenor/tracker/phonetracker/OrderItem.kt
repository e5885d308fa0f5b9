/*
 * Pairs one tracked order's info with the profile of the store it belongs to.
 */
package com.bralenor.tracker.phonetracker

import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderInfo

data class OrderItem(val trackerOrderInfo: TrackerOrderInfo, val storeProfile: StoreProfile)
