/*
 * Turns the remote feature flags and the session's store profile into a ContactlessType, and adds
 * helpers built on that type for payment and dialog decisions. Every function reads Factory state
 * at call time, so its result follows the current session and order.
 */
package com.bralenor.contactless

import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.config.ConfigKey
import com.bralenor.contactless.dto.Contactless
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.factory.Factory
import kotlin.Pair

private const val CONTACTLESS_DISABLED = "DISABLED"
private const val CONTACTLESS_AVAILABLE = "AVAILABLE"
private const val CONTACTLESS_REQUIRED = "REQUIRED"
private const val CONTACTLESS_REQUIRED_CASHLESS = "REQUIRED_CASHLESS"
private const val CONTACTLESS_REQUIRED_PREPAID = "REQUIRED_PREPAID"
private const val CONTACTLESS_INSTRUCTION = "INSTRUCTION"

/**
 * A null contactlessCarryout also differs from DISABLED, so it counts as contactless whenever the
 * carryout flag is on.
 */
fun StoreProfile.isDucContactless(): Boolean =
    Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.CONTACTLESS_CARRYOUT)
            && this.contactlessCarryout != CONTACTLESS_DISABLED

fun shouldAddPayment(): Boolean {
    val contactlessType = getContactlessType()
    // Only REQUIRED and REQUIRED_CASHLESS give false; REQUIRED_PREPAID, AVAILABLE, INSTRUCTION and
    // DISABLE all give true.
    return contactlessType != ContactlessType.REQUIRED_CASHLESS && contactlessType != ContactlessType.REQUIRED
}

/**
 * Returns null when the type is DISABLE or when getJsonValue yields no Contactless object.
 */
fun checkConditionAndGetContactlessData(): Pair<ContactlessType, Contactless>? {
    val contactlessType = getContactlessType()

    if (contactlessType == ContactlessType.DISABLE) {
        return null
    }

    val contactless = Factory.remoteConfiguration
        .getJsonValue(ConfigKey.CONTACTLESS_CONFIG, Contactless::class.java)

    return contactless?.let { Pair(contactlessType, it) }
}

fun getContactlessType(): ContactlessType {
    val mAppManager = Factory.appManager
    val mSession = mAppManager.session
    val storeProfile = mSession.storeProfile

    // A carryout order with the carryout flag off falls through to the delivery branch, so it
    // reads contactlessDelivery when the delivery flag is on.
    val contactlessType: String? = if (OrderUtil.isCarryOutOrder(mSession.orderData.serviceMethod) &&
        Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.CONTACTLESS_CARRYOUT)
    ) {
        storeProfile?.contactlessCarryout
    } else if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.CONTACTLESS_DELIVERY)) {
        storeProfile?.contactlessDelivery
    } else {
        null
    }

    // Any other string, including DISABLED or null, maps to DISABLE.
    return when (contactlessType) {
        CONTACTLESS_AVAILABLE -> ContactlessType.AVAILABLE
        CONTACTLESS_REQUIRED -> ContactlessType.REQUIRED
        CONTACTLESS_REQUIRED_CASHLESS -> ContactlessType.REQUIRED_CASHLESS
        CONTACTLESS_REQUIRED_PREPAID -> ContactlessType.REQUIRED_PREPAID
        CONTACTLESS_INSTRUCTION -> ContactlessType.INSTRUCTION
        else -> ContactlessType.DISABLE
    }
}
