package com.bralenor.notification

import android.os.Bundle
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.model.TrackerInfo

/**
 * Reads a push message's extras: its campaign (under "campaign"), and the order it tracks.
 */
object PushUtil {

    private const val CAMPAIGN = "campaign"
    private const val PIE_PASS_CHECK_IN_CONFIRMATION = "piepass_checkin_confirmation"
    private const val TRACKER = "tracker"
    private const val DINNER_BELL = "dinner_bell"

    @JvmStatic
    fun isPiePassCheckInConfirmationCampaign(extras: Bundle?): Boolean =
        extras?.getString(CAMPAIGN) == PIE_PASS_CHECK_IN_CONFIRMATION

    @JvmStatic
    fun isPiePassCheckInConfirmationCampaign(data: Map<String, String>): Boolean =
        data[CAMPAIGN] == PIE_PASS_CHECK_IN_CONFIRMATION

    @JvmStatic
    fun isTrackerCampaign(extras: Bundle?): Boolean = extras?.getString(CAMPAIGN) == TRACKER

    @JvmStatic
    fun isDinnerBellCampaign(extras: Bundle?): Boolean = extras?.getString(CAMPAIGN) == DINNER_BELL

    /**
     * The order that a tracker or dinner-bell push names; null without a store id and an order key.
     */
    @JvmStatic
    fun parseTrackerPushExtras(extras: Bundle?): TrackerInfo? {
        val storeId = extras?.getString("store_id")
        val orderKey = extras?.getString("order_key")
        if (storeId.isNullOrBlank() || orderKey.isNullOrBlank()) {
            return null
        }
        val serviceMethod = extras.getString("service_method")?.let { name ->
            ServiceMethod.values().firstOrNull { it.name.equals(name, ignoreCase = true) }
        }
        return TrackerInfo(orderKey, storeId, extras.getString("pulse_order_guid"), serviceMethod)
    }

    /**
     * The group order's id and name, from "group_order" as "id|name"; empty without it.
     */
    @JvmStatic
    fun parseDinnerBellExtas(extras: Bundle?): Array<String> =
        extras?.getString("group_order")?.split("|")?.toTypedArray() ?: emptyArray()
}
