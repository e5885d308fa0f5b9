/*
 * Wraps an optional list of personal coupons and derives their codes from it.
 */
package com.bralenor.targetoffers.model

import com.bralenor.ecommerce.order.models.coupon.PersonalCoupon

data class PersonalCoupons(
    val coupons: List<PersonalCoupon>?,
) {
    /**
     * Null when coupons is null; a coupon without a code maps to an empty string, so codes stay
     * aligned by index with coupons.
     */
    val codes: List<String>?
        get() = coupons?.map { it.code ?: "" }
}
