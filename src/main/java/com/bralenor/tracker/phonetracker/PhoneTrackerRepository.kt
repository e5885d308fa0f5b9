/*
 * Prepares data for the phone tracker. getStoreListToFetch yields the store IDs whose profiles are
 * needed, and those profiles then go with the orders into composeOrderItemList.
 */
package com.bralenor.tracker.phonetracker

import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.customer.Customer
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderInfo
import com.bralenor.helper.SharedPreferencesHelper
import exceptions.UnhandledFieldException

class PhoneTrackerRepository {
    /**
     * Keeps the order of ordersInfo and uses the first profile with a matching storeId; an order
     * with no matching profile makes !! throw a NullPointerException.
     */
    internal fun composeOrderItemList(ordersInfo: List<TrackerOrderInfo>, storeProfiles: List<StoreProfile>): List<OrderItem> {
        return ordersInfo.fold(arrayListOf<OrderItem>()) { acc, orderInfo ->
            acc.add(OrderItem(orderInfo, storeProfiles.firstOrNull { it.storeId == orderInfo.storeId }!!))
            acc
        }
    }

    /**
     * Authorized customers supply their own phone and extension; any other customer gets the
     * values kept in shared preferences.
     */
    internal fun getPhoneNumber(sharedPreferencesHelper: SharedPreferencesHelper, customer: Customer): Pair<String, String> {
        return if (customer is AuthorizedCustomer) {
            Pair(customer.phone, customer.extension)
        } else if (customer !is AuthorizedCustomer) {
            Pair(sharedPreferencesHelper.trackerPhoneNumber, sharedPreferencesHelper.trackerPhoneExtension)
        } else {
            throw UnhandledFieldException()
        }
    }

    /**
     * Drops repeated store IDs and keeps first-seen order, e.g. orders from stores A, B, A give
     * [A, B].
     */
    internal fun getStoreListToFetch(ordersInfo: List<TrackerOrderInfo>): List<String> {
        return ordersInfo.fold(arrayListOf<String>()) { acc, orderInfo ->
            if (!acc.contains(orderInfo.storeId)) {
                acc.add(orderInfo.storeId)
            }
            acc
        }
    }
}
