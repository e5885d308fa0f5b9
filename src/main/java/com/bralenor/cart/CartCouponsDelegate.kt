/*
 * Turns coupon problems reported during order pricing into what the user sees: an alert, removal
 * of the coupon followed by repricing, or the coupon wizard. At construction the delegate
 * subscribes to two streams on the fragment's view model, with the fragment as lifecycle owner, so
 * `fragment.viewModel` must already be usable when it is created. `handleCouponError` maps each
 * error code to a response. Most codes for invalid coupons go through `removeCouponAndPrice`,
 * which drops the coupon at once and reprices only after the alert is dismissed.
 */
package com.bralenor.cart

import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.error.PriceOrderErrorCode
import com.bralenor.ecommerce.order.models.order.OrderCoupon
import com.bralenor.ecommerce.order.util.LoyaltyUtil
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.helper.CouponWizardHelper
import com.bralenor.utils.AlertType
import com.bralenor.utils.AlertUtil
import com.bralenor.utils.CartUtil
import com.vallerel.R

class CartCouponsDelegate(
    private val fragment: CartMainFragment,
    private val session: MobileAppSession,
) {
    init {
        // A null value posted to this stream throws through the `!!` assertion before any handling
        // runs.
        fragment.viewModel.handleCouponNeedCustomizationData.observe(fragment) { orderCoupon ->
            handleCouponNeedCustomization(orderCoupon!!)
        }
        // The pair carries the pricing error code first and the coupon it concerns second.
        fragment.viewModel.handlePriceOrderCouponErrorData.observe(fragment) { error ->
            handleCouponError(error.first, error.second)
        }
    }

    /**
     * Each branch chooses the analytics event, the alert and whether the coupon leaves the cart.
     * Error codes that no branch matches and that fail both checks in the final branch produce no
     * visible response.
     */
    fun handleCouponError(
        priceOrderErrorCode: PriceOrderErrorCode,
        orderCoupon: OrderCoupon
    ) = fragment.apply {
        when (priceOrderErrorCode) {
            // These branches only show an alert. The coupon stays in the cart and pricing is not
            // retried.
            PriceOrderErrorCode.COUPON_EXCLUSIVITY_VIOLATION,
            PriceOrderErrorCode.PROMOTIONAL_USAGE_VIOLATION -> {
                Analytics.trackError("Cart", "Coupon cannot combine")
                generateSimpleAlertDialog(AlertType.COUPON_CANNOT_COMBINE)
                    .show(childFragmentManager)
            }
            PriceOrderErrorCode.COUPON_IS_INVALID_FOR_DAY_PART,
            PriceOrderErrorCode.COUPON_IS_INVALID_FOR_DAY_OF_WEEK -> {
                Analytics.trackError("Cart", "Coupon not available")
                removeCouponAndPrice(orderCoupon, AlertType.COUPON_NOT_AVAILABLE)
            }
            PriceOrderErrorCode.COUPON_IS_NOT_EFFECTIVE_OR_EXPIRED -> {
                Analytics.trackError("Coupons", "Coupon not valid")
                removeCouponAndPrice(orderCoupon, AlertType.COUPON_NOT_VALID)
            }
            PriceOrderErrorCode.USAGE_COUNT_VIOLATION -> generateSimpleAlertDialog(
                AlertType.COUPON_LIMIT_REACHED
            ).show(childFragmentManager)
            PriceOrderErrorCode.INVALID_SERVICE_METHOD_FOR_COUPON -> {
                Analytics.trackError("Cart", "Coupon only available for carryout")
                // The message is built from the session and the coupon code, so it can differ by
                // coupon.
                var couponInvalidServiceMethodAlertMessage =
                    AlertUtil.getCouponInvalidServiceMethodAlertMessage(
                        session,
                        requireContext(),
                        orderCoupon.couponCode
                    )
                // When the message equals the drive-up carryout string, every space becomes a
                // newline, so "A B" is shown as "A\nB".
                if (StringUtil.equals(
                        couponInvalidServiceMethodAlertMessage,
                        getString(R.string.drive_up_carryout)
                    )
                ) {
                    couponInvalidServiceMethodAlertMessage =
                        " ".toRegex().replace(couponInvalidServiceMethodAlertMessage!!, "\n")
                }
                removeCouponAndPrice(
                    orderCoupon,
                    AlertType.COUPON_INVALID_SERVICE_METHOD,
                    couponInvalidServiceMethodAlertMessage
                )
            }
            PriceOrderErrorCode.BELOW_MINIMUM_ORDER_AMOUNT,
            PriceOrderErrorCode.BELOW_MINIMUM_CUSTOMER_AMOUNT -> {
                val coupon =
                    CouponUtil.getCouponFromCouponCode(orderCoupon.couponCode, session)
                // Only a null, blank or exactly "0.00" value counts as unset. A value such as "0"
                // is passed to the alert unchanged.
                var minimumOrderAmount = CouponUtil.getMinimumOrderAmount(coupon)
                // Fall back to the customer minimum when no order minimum is set
                if (minimumOrderAmount.isNullOrBlank() || minimumOrderAmount == "0.00") {
                    minimumOrderAmount = CouponUtil.getMinimumCustomerAmount(coupon)
                }
                generateSimpleAlertDialog(
                    AlertType.BELOW_MINIMUM_ORDER_AMOUNT, minimumOrderAmount
                ).show(childFragmentManager)
            }
            PriceOrderErrorCode.UNFULFILLED -> {
                // An unfulfilled coupon takes the same path as a customization request from the
                // view model.
                handleCouponNeedCustomization(orderCoupon)
            }
            PriceOrderErrorCode.INVALID_COUPON -> {
                removeCouponAndPrice(orderCoupon, AlertType.COUPON_INVALID)
            }
            PriceOrderErrorCode.NON_LOYALTY_STORE -> {
                // The loyalty delegate owns this case, so no alert is shown here.
                loyaltyViewDelegate.priceErrorRemoveNonLoyaltyStoreCoupon()
            }
            PriceOrderErrorCode.COUPON_INVALID_FOR_FUTURE_ORDER -> {
                removeCouponAndPrice(orderCoupon, AlertType.COUPON_INVALID_FOR_FUTURE_ORDER)
            }
            PriceOrderErrorCode.PROMO_CODE_NOT_ASSIGNED_TO_USER_VIOLATION -> {
                removeCouponAndPrice(
                    orderCoupon,
                    AlertType.PROMO_CODE_NOT_ASSIGNED_TO_USER_VIOLATION
                )
            }
            PriceOrderErrorCode.PROMO_CODE_INACTIVE_VIOLATION -> {
                removeCouponAndPrice(orderCoupon, AlertType.PROMO_CODE_INACTIVE_VIOLATION)
            }
            PriceOrderErrorCode.PROMO_CODE_INVALIDATED_VIOLATION -> {
                removeCouponAndPrice(orderCoupon, AlertType.PROMO_CODE_INVALIDATED_VIOLATION)
            }
            PriceOrderErrorCode.COUPON_INELIGIBLE_FOR_APP_BOOST -> {
                Analytics.trackError("Cart", priceOrderErrorCode.name)
                removeCouponAndPrice(orderCoupon, AlertType.COUPON_INELIGIBLE_FOR_APP_BOOST)
            }
            else -> {
                // The coupon is looked up again for each check. A loyalty coupon at a store
                // without loyalty goes to the loyalty delegate, and one at a loyalty store is
                // removed as invalid. A coupon with no products is removed with its own alert, and
                // any other coupon is left in place.
                if (LoyaltyUtil.isLoyaltyCoupon(
                        CouponUtil.getCouponFromCouponCode(orderCoupon.couponCode, session)
                    )
                ) {
                    if (!LoyaltyUtil.isStoreALoyaltyStore(session.storeProfile)) {
                        loyaltyViewDelegate.priceErrorRemoveNonLoyaltyStoreCoupon()
                    } else {
                        removeCouponAndPrice(orderCoupon, AlertType.COUPON_INVALID)
                    }
                } else if (CouponUtil.isNoProductCoupon(
                        CouponUtil.getCouponFromCouponCode(
                            orderCoupon.couponCode,
                            session
                        )
                    )
                ) {
                    removeCouponAndPrice(orderCoupon, AlertType.COUPON_NO_PRODUCTS)
                }
            }
        }
    }

    fun handleCouponNeedCustomization(orderCoupon: OrderCoupon) =
        fragment.apply {
            // A coupon matching the session's targeted promotion code, ignoring case, is not
            // customized. Instead it is removed and the promotion is cleared from the session.
            if (session.targetedPromotion != null &&
                StringUtil.equalsIgnoreCase(orderCoupon.couponCode, session.targetedPromotion.promoCode)
            ) {
                cartHelper.removeCoupon(orderCoupon)
                session.targetedPromotion = null
                // Pricing is retried only if the cart still holds products or a coupon. An empty
                // cart just has its views refreshed.
                if (CartUtil.isCartWithProductsOrCoupon(session)) {
                    priceOrderDelegate.retryPricing()
                } else {
                    viewModel.refreshCartViews()
                }
            } else {
                // Wizard state for this coupon is set up before any navigation.
                CouponWizardHelper(session).initialize(orderCoupon)
                // If product lines were removed earlier, that alert is shown first and navigation
                // happens in its callback.
                if (session.removedProductLineList.isNullOrEmpty()) {
                    navigateToCouponWizard()
                } else {
                    showProductRemovedAlert { navigateToCouponWizard() }
                }
            }
        }

    /**
     * The coupon is removed by id right away, but pricing is retried only when the alert is
     * dismissed. `extra` supplies optional alert text, such as the service-method message.
     */
    private fun removeCouponAndPrice(
        orderCoupon: OrderCoupon,
        type: AlertType,
        extra: String? = null
    ) = fragment.apply {
        DominosSDK.getManagerFactory().getCartManager(session)
            .removeCouponById(orderCoupon.couponId)
        generateSimpleAlertDialog(type, extra).apply {
            setDismissListener { priceOrderDelegate.retryPricing() }
        }.show(childFragmentManager)
    }
}
