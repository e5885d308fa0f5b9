package com.bralenor.utils.alsea

import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.utils.CustomerUtil
import kotlin.Pair

// Extensions for entities, only for Alsea
fun OrderProduct.getItemListPrefix(): String {
    // Falls back to "plp" when tags or the key are missing.
    return this.tags?.get("item_list_view_prefix") ?: "plp"
}

fun OrderProduct.setAnalyticsTags(prefix: String) {
    if (this.tags != null) {
        this.tags["item_list_view_prefix"] = prefix
    } else {
        // The new map holds only the prefix entry.
        this.tags = mapOf(Pair("item_list_view_prefix", prefix))
    }
}

/**
 * A remembered customer counts as logged in.
 */
fun getLoginMethod(): String {
    return if (CustomerUtil.isCustomerRemembered()) "LoggedIn" else "not_logged"
}
