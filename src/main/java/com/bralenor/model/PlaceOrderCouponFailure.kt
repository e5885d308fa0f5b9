/*
 * Pairs a price-order error code with the coupon line it refers to.
 */
package com.bralenor.model

import com.bralenor.ecommerce.order.error.PriceOrderErrorCode
import com.bralenor.ecommerce.order.models.order.OrderCoupon

data class PlaceOrderCouponFailure(
    val priceOrderErrorCode: PriceOrderErrorCode,
    val couponLine: OrderCoupon
)
