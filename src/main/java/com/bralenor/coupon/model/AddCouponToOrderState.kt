/*
 * Holds the state of adding a coupon to an order: loading status, the coupon and error type if
 * any, and whether the code was typed manually.
 */
package com.bralenor.coupon.model

import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.models.order.OrderCoupon
import com.bralenor.helper.CouponWizardHelper

data class AddCouponToOrderState(
    val loadingDataStatus: LoadingDataStatus,
    val orderCoupon: OrderCoupon?,
    val couponErrorType: CouponWizardHelper.CouponErrorType?,
    val manualEntry: Boolean
)
