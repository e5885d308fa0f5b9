/*
 * Holds the event names passed to SegmentAnalyticsProcessor.logEvent, which compares USER_LOG_IN,
 * USER_SIGNED_OUT and PRODUCT_CLICKED against the name to select identify, reset and
 * product-quantity handling. Param holds renamed property keys. Segment receives the string
 * values, not the constant names.
 */
package com.bralenor.analytics.segment

/**
 * Segment event names and property keys.
 */
object SegmentEvent {
    const val SIGNUP_INITIATED = "Signup Initiated"
    const val SIGNUP_ERROR = "Signup Error"
    const val SIGNUP_SUCCESS = "User Signed Up"
    /**
     * Matching this name makes logEvent call identify with the bundle's user_id and email before
     * tracking.
     */
    const val USER_LOG_IN =  "User Log In"
    const val USER_LOG_IN_ERROR = "User Login Error"
    const val ORDER_COMPLETED = "Order Completed"
    const val CHECKOUT_STARTED = "Checkout Started"
    const val ADD_SHIPPING_INFO_COMPLETE = "Add Shipping Info Complete"
    const val PAYMENT_INFO_ENTERED = "Payment Info Entered"
    const val COUPON_APPLIED = "Coupon Applied"
    const val DELIVERY_ZONE = "Delivery Zone"
    /**
     * Matching this name makes logEvent clear the Segment identity before tracking the event.
     */
    const val USER_SIGNED_OUT = "User Signed Out"
    const val WOW_ACTIVATED= "Wow Activated"
    const val WOW_POINT_VIEWED= "Wow Points Viewed"
    /**
     * For this name, items may be a single Bundle, and unmapped item keys become quantity 1.
     */
    const val PRODUCT_CLICKED = "Product Clicked"
    const val STORE_SEARCH_METHOD = "Store Search Method"
    const val CLICK_ORDER_TYPE = "Click Order Type"
    const val DELIVERY_ADDRESS_CHANGE = "Delivery Addr Change"

    const val IDENTIFY_REQUEST = "Identify Request"
    const val VIEW_ITEM = "Product Viewed"
    const val PROMOTION_VIEWED = "Promotion Viewed"
    const val PROMOTION_CLICKED = "Promotion Clicked"
    const val VIEW_ITEM_LIST = "Product List Viewed"

    /**
     * These are the output keys that logEvent substitutes for the bundle keys payment_type,
     * item_list_name, creative_slot, promotion_name and creative_name.
     */
    object Param {
        const val CREATIVE = "creative"
        const val NAME = "name"
        const val LIST_ID = "list_id"
        const val POSITION = "position"
        const val PAYMENT_METHOD = "payment_method"
    }
}
