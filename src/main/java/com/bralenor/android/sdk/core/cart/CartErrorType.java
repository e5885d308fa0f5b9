package com.bralenor.android.sdk.core.cart;

/**
 * Why the cart changed after pricing: a product or a coupon was taken out.
 */
public enum CartErrorType {
    PRODUCT_REMOVED,
    COUPON_REMOVED,
    COUPON_PRODUCT_REMOVED,
    COUPON_REMOVED_CARRYOUT_ONLY
}
