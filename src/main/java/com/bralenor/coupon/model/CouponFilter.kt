package com.bralenor.coupon.model

/**
 * Data Class for Coupon Filter
 * [name] Filter Name
 * [code] Filter Code
 * [products] List of coupon product codes
 */
data class CouponFilter(
    val name: String,
    val code: String,
    val products: List<String>
) {
    companion object {
        /**
         * Filter codes to include, held read-only in this order.
         */
        val CODES_TO_INCLUDE = listOf("All", "Feeds3To5", "Feeds6Plus", "Feeds1To2")
    }
}
