/*
 * Rebuilds the cart's coupon rows from the session's order coupons and handles the outcome of
 * adding a coupon to the order. The init block subscribes, for the fragment's view lifecycle, to a
 * refresh signal that redraws the rows and to an add-coupon status that shows loading, runs the
 * returned request, or shows an unknown-error alert. The request's callback sends fulfilled
 * coupons to order pricing and valid ones to customization, and shows an alert or timing dialog
 * for failures. The delegate must be built once the fragment's view exists, because init reads
 * viewLifecycleOwner and draws the rows at once.
 */
package com.bralenor.cart

import android.view.View
import android.widget.LinearLayout
import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.crashlytics.CrashlyticsUtil
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.android.sdk.core.cart.AddCouponToOrderCallback
import com.bralenor.cokeupsell.CokeUpsellUtil
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.models.order.OrderCoupon
import com.bralenor.ecommerce.order.util.CollectionUtil
import com.bralenor.ecommerce.order.util.LoyaltyUtil
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.helper.CouponWizardHelper
import com.bralenor.utils.AlertType
import com.bralenor.utils.ViewUtil
import com.bralenor.views.CouponLineView
import com.vallerel.R

/**
 * Delegate that manages the state and behavior of the coupons views in the cart screen.
 */
class CartCouponsViewDelegate(
    private val fragment: CartMainFragment,
    private val session: MobileAppSession
) {
    /**
     * These lazy lookups are first read by the showCouponViews call in init, so the fragment's
     * views must already be inflated when the delegate is created.
     */
    private val loyaltyCouponContainer by lazy { fragment.getViewById(R.id.cart_ll_loyalty_coupon_container) as LinearLayout }
    private val loyaltyCouponItemContainer by lazy { fragment.getViewById(R.id.cart_ll_loyalty_coupon_item_container) as LinearLayout }

    private val couponContainer by lazy { fragment.getViewById<View>(R.id.cart_ll_coupon_container) }
    private val couponItemContainer by lazy { fragment.getViewById(R.id.cart_ll_coupon_item_container) as LinearLayout }

    init {
        fragment.viewModel.refreshCartViewsData.observe(fragment.viewLifecycleOwner) { showCouponViews() }
        fragment.viewModel.addCouponToOrderStatus.observe(fragment.viewLifecycleOwner) {
            // The status is a pair of loading state and payload, and SUCCESS expects a non-null
            // payload holding the request to run.
            if (it.first == LoadingDataStatus.IN_PROGRESS) {
                fragment.showLoading()
            } else if (it.first == LoadingDataStatus.SUCCESS) {
                addCouponToOrder(it.second!!)
            } else {
                fragment.hideLoading()
                fragment.generateSimpleAlertDialog(AlertType.COUPON_ERROR_UNKNOWN)
                    .show(fragment.childFragmentManager)
            }
        }

        // Draws the rows right away so coupons already on the order appear before the first
        // refresh emission.
        showCouponViews()
    }

    /**
     * result.first is a request that has not run yet, and result.second is only passed on to
     * handleOrderCreated when the coupon comes back FULFILLED.
     */
    private fun addCouponToOrder(result: Pair<Response<AddCouponToOrderCallback?>, Boolean>) {
        fragment.hideLoading()

        val callback = object : AddCouponToOrderCallback {
            override fun onCouponAdded(
                couponLine: OrderCoupon,
                couponStatusType: CouponWizardHelper.CouponErrorType
            ) {
                // The coupon code is recorded for crash reports before branching, whatever status
                // type arrives.
                CrashlyticsUtil.setCoupon(couponLine.couponCode)
                // Only FULFILLED and VALID_COUPON lead to further work, and every other status
                // type is ignored here.
                when (couponStatusType) {
                    CouponWizardHelper.CouponErrorType.FULFILLED -> fragment.priceOrderDelegate.handleOrderCreated(result.second)
                    CouponWizardHelper.CouponErrorType.VALID_COUPON -> fragment.viewModel.handleCouponNeedCustomization(couponLine)
                    else -> {}
                }
            }

            override fun onCouponFailed(
                couponLine: OrderCoupon,
                couponErrorType: CouponWizardHelper.CouponErrorType
            ) {
                // Each listed error shows one dialog, FUTURE_TIME_ERROR opens the timing check
                // instead, and unlisted error types fail silently.
                when (couponErrorType) {
                    CouponWizardHelper.CouponErrorType.INVALID_COUPON -> {
                        fragment.generateSimpleAlertDialog(AlertType.COUPON_INVALID)
                            .show(fragment.childFragmentManager)
                    }

                    CouponWizardHelper.CouponErrorType.COUPON_EXCLUSIVITY_VIOLATION -> {
                        Analytics.trackError("Cart", "Coupon cannot combine")
                        fragment.generateSimpleAlertDialog(AlertType.COUPON_CANNOT_COMBINE)
                            .show(fragment.childFragmentManager)
                    }

                    CouponWizardHelper.CouponErrorType.FUTURE_TIME_STORE_CLOSED_DELIVERY -> {
                        Analytics.trackAlert(
                            "Cart",
                            "Store is closed for future order delivery"
                        )
                        fragment.generateSimpleAlertDialog(AlertType.YOUR_STORE_CLOSED_FOR_FUTURE_TIME_DELIVERY)
                            .show(fragment.childFragmentManager)
                    }

                    CouponWizardHelper.CouponErrorType.FUTURE_TIME_STORE_CLOSED_CARRYOUT -> {
                        Analytics.trackAlert(
                            "Cart",
                            "Store is closed for future order carryout"
                        )
                        fragment.generateSimpleAlertDialog(AlertType.YOUR_STORE_CLOSED_FOR_FUTURE_TIME_CARRYOUT)
                            .show(fragment.childFragmentManager)
                    }

                    CouponWizardHelper.CouponErrorType.FUTURE_TIME_ERROR -> fragment.showTimingCheckDialog()
                    else -> {}
                }
            }
        }
        // The callback is attached before execute so the request's result reaches the handlers
        // above.
        result.first.setCallback(callback).execute()
    }

    private fun showCouponViews() {
        // Both containers are cleared and both sections hidden first, so repeated refreshes never
        // duplicate rows. A section becomes visible only when a row lands in it. For example, a
        // single loyalty coupon leaves only the loyalty section showing.
        couponItemContainer.removeAllViews()
        loyaltyCouponItemContainer.removeAllViews()

        loyaltyCouponContainer.visibility = View.GONE
        couponContainer.visibility = View.GONE

        // Add coupons line item views
        val coupons: List<OrderCoupon> = session.orderCoupons

        if (!CollectionUtil.isEmpty(coupons)) {
            for (orderCoupon in coupons) {
                val coupon = CouponUtil.getCouponFromCouponCode(orderCoupon.couponCode, session)
                // A coupon whose looked-up definition has a blank name gets no row at all.
                if (StringUtil.isBlank(coupon.name)) {
                    continue
                }

                val couponLineItemView = CouponLineView(fragment.requireContext()).apply {
                    bind(orderCoupon, coupon)
                    ViewUtil.cartScreenAddDividerMargin(this)
                    // The tag holds the order coupon, and the regular click and long-click
                    // handlers below read it back.
                    tag = orderCoupon
                }

                // If it's a loyalty coupon, add to loyalty coupon container instead
                if (LoyaltyUtil.isLoyaltyCoupon(coupon)) {
                    loyaltyCouponItemContainer.addView(couponLineItemView)
                    loyaltyCouponContainer.visibility = View.VISIBLE
                } else {
                    couponItemContainer.addView(couponLineItemView)
                    couponContainer.visibility = View.VISIBLE
                }

                // Upsell handling applies only when the session's coupon map has this key and the
                // code qualifies. These rows use the couponHash tag from the order coupon instead
                // of the view tag.
                if (session.couponMap.containsKey("8223")
                    && CokeUpsellUtil.isCokeUpsellCoupon(orderCoupon.couponCode)
                ) {
                    val couponHash = orderCoupon.tags["couponHash"] as String?
                    couponLineItemView.setOnClickListener {
                        fragment.cokeUpsellViewModel.loadCokeUpsellCoupon(session, couponHash)
                    }
                    couponLineItemView.setOnLongClickListener {
                        // The long press is consumed even when the hash is null, so no delete
                        // alert appears in that case.
                        if (couponHash != null) {
                            fragment.showCokeUpsellDeleteAlert(couponHash, false)
                        }
                        true
                    }
                } else {
                    couponLineItemView.setOnClickListener {
                        fragment.onCouponItemClicked(couponLineItemView.tag as OrderCoupon)
                    }
                    couponLineItemView.setOnLongClickListener {
                        // Returning true consumes the long press, so the regular click handler
                        // does not also fire.
                        fragment.showDeleteConfirmationProductCoupon(couponLineItemView.tag)
                        true
                    }
                }
            }
        }
    }
}
