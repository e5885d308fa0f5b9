/*
 * Collects as compile-time string constants the parameter key names used when building analytics
 * event payloads.
 */
package com.bralenor.analytics.appsflyer

object AFConstants {
    const val DELIVERY_TYPE = "delivery_type"
    const val ORDER_TIMING = "order_timing"
    const val STORE_NUMBER = "store_number"
    const val EMAIL = "email"
    const val USER_ID = "user_id"
    const val COUPON = "coupon"
    const val PRODUCTS = "products"
    const val PAYMENT_TYPE = "payment_type"
    const val DISCOUNT = "discount"
    const val AF_LOGIN_METHOD = "af_login_method"
    const val LOGIN_STATUS = "login_status"
    const val REMOVE_FROM_CART = "remove_from_cart"
    const val ADD_METHOD = "add_method"
}
