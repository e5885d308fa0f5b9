/*
 * Keeps config values in a public mutable map, which callers fill directly, and reads them back
 * through typed getters that return null when a key is missing or its stored type differs.
 */
package com.bralenor.android.sdk.core.models

open class RemoteConfigStorage {

    val values = mutableMapOf<String, Any?>()

    fun getValueAsBoolean(key: String): Boolean? {
        return values[key] as? Boolean
    }

    fun getValueAsDouble(key: String): Double? {
        return values[key] as? Double
    }

    fun getValueAsInt(key: String): Int? {
        return values[key] as? Int
    }

    fun getValueAsJson(key: String): Any? {
        return values[key]
    }

    /**
     * Unlike the other getters, this turns any non-null value into text, so a stored 3 comes back
     * as "3".
     */
    fun getValueAsString(key: String): String? {
        return values[key]?.toString()
    }

    companion object {
        const val FEATURE_TOGGLE_SERVICE_METHOD_VIEW_ENABLED = "service_method_and_address_component_enabled"
        const val FEATURE_TOGGLE_GROWTH_REWARDS = "is_growth_progress_enabled"
        const val KEY_REWARDS_COUPON_ID_LIST = "growth_level3_coupon_ids"
        const val KEY_REWARDS_LIMIT_VALUE = "growth_limit_value"
    }
}
