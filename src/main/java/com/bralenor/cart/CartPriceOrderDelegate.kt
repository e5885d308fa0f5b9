/*
 * Prices the cart's order for CartMainFragment and turns the pricing outcome into cart updates,
 * alerts, a retry banner or navigation. priceOrder records whether to auto-checkout, prepares
 * loyalty pricing and asks the view model to price. The observer set up in init waits for
 * ON_FINISH, then attaches a PriceOrderResponseCallBack to the delivered request and executes it.
 * That callback sends success, request failure, coded failure and warnings to the handlers below.
 * canAutoCheckout is the only mutable state; it is read when the response arrives, not when
 * pricing starts.
 */
package com.bralenor.cart

import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.android.sdk.core.cart.CartErrorType
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.error.PriceOrderErrorCode
import com.bralenor.ecommerce.order.manager.callback.PriceOrderCallback
import com.bralenor.ecommerce.order.models.dto.OrderDTO
import com.bralenor.ecommerce.order.models.dto.PricePlaceOrderDTO
import com.bralenor.ecommerce.order.models.order.OrderCoupon
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.helper.OrderHelper
import com.bralenor.utils.AlertType
import com.bralenor.utils.CartUtil
import com.bralenor.utils.ProductUtil
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.bralenor.views.CartPriceFailureView
import com.vallerel.R

internal class CartPriceOrderDelegate(
    private val fragment: CartMainFragment,
    private val session: MobileAppSession) {

    /**
     * Set by priceOrder and read by the response callback on success. retryPricing passes false,
     * so a repriced order never jumps straight to checkout.
     */
    private var canAutoCheckout: Boolean = false
    /**
     * Looked up lazily from the fragment's view. requestToRetry shows this banner, and the start
     * of the next pricing run hides it.
     */
    private val cartPriceFailureView by lazy {
        fragment.getViewById(R.id.cart_cv_top_price_failure_view) as CartPriceFailureView
    }
    private val swipeRefreshLayout by lazy {
        this.fragment.getViewById(R.id.cart_swipe_refresh_layout) as SwipeRefreshLayout
    }

    /**
     * Runs on construction, so the fragment's view and viewLifecycleOwner must already exist.
     * Swipe setup reads the lazy layout, and observing needs the view lifecycle.
     */
    init {
        setUpSwipeToRefresh()
        fragment.viewModel.priceOrderStatusData.observe(
            fragment.viewLifecycleOwner
        ) { status ->
            when (status.first) {
                LoadingDataStatus.IN_PROGRESS -> {
                    cartPriceFailureView.setViewGone()
                    // A swipe refresh starts the pricing run, so its spinner is stopped here and
                    // the fragment's own loading indicator takes over.
                    swipeRefreshLayout.isRefreshing = false
                    fragment.showLoading()
                }

                LoadingDataStatus.ON_FINISH -> {
                    fragment.hideLoading()
                    // At ON_FINISH the pair's second value must hold the request to execute; the
                    // non-null assertion throws if it is null.
                    status.second!!.setCallback(PriceOrderResponseCallBack()).execute()
                }
                else -> {}
            }
        }
    }

    /**
     * Fallback for failure codes that onPriceOrderFailure does not match itself. orderHelper
     * inspects the priced order and calls back by failure kind: coupon lines go to the view model,
     * product lines get a product alert, and anything else gets the store-online-issue alert with
     * the store phone number.
     */
    private fun handlePriceOrderError(pricePlaceOrderDTO: PricePlaceOrderDTO) =
        with(fragment) {
            orderHelper.handlePriceOrderError(
                pricePlaceOrderDTO.order,
                object : OrderHelper.PriceOrderErrorCallback {
                    override fun onCouponFailure(order: OrderDTO?,
                                                 errorType: PriceOrderErrorCode, couponLine: OrderCoupon) {
                        viewModel.handlePriceOrderCouponError(errorType, couponLine)
                    }

                    override fun onProductFailure(
                        order: OrderDTO?,
                        errorType: PriceOrderErrorCode,
                        productLine: OrderProduct
                    ) {
                        showProductErrorAlert(errorType, productLine)
                    }

                    override fun onUnknownPriceError(order: OrderDTO?) {
                        generateSimpleAlertDialog(AlertType.STORE_ONLINE_ISSUE, session.storeProfile.phoneNumber)
                            .show(childFragmentManager)
                    }
                }
            )
        }

    /**
     * Called after a successful price. It shows at most one alert, chosen by which kind of line
     * CartUtil reports as removed; any other result shows nothing.
     */
    private fun handleProductCouponRemoved() = with(fragment) {
        when (CartUtil.isCouponOrProductsRemoved(session)) {
            CartErrorType.COUPON_PRODUCT_REMOVED -> {
                generateSimpleAlertDialog(AlertType.BOTH_PRODUCT_COUPON_REMOVED)
                    .show(childFragmentManager)
            }

            CartErrorType.COUPON_REMOVED -> {
                generateSimpleAlertDialog(AlertType.COUPON_IS_REMOVED)
                    .show(childFragmentManager)
            }

            CartErrorType.PRODUCT_REMOVED -> {
                showProductRemovedAlert(null)
            }

            CartErrorType.COUPON_REMOVED_CARRYOUT_ONLY -> {
                Analytics.trackError("Cart", "Coupon only available for carryout")
                generateSimpleAlertDialog(AlertType.COUPON_INVALID_SERVICE_METHOD, getString(R.string.carryout_label))
                    .show(childFragmentManager)
            }

            else -> {}
        }
    }

    /**
     * Cart cleanup runs before the error code is checked, so the cart already matches the pricing
     * response when any alert appears. A store connection error shows the retry banner instead of
     * a dialog.
     */
    private fun onPriceOrderFailure(
        errorCode: PriceOrderErrorCode, pricePlaceOrderDTO: PricePlaceOrderDTO
    ) {
        fragment.cartHelper.autoRemove()
        fragment.cartHelper.updateProductCouponRelationshipAfterPricing()
        when (errorCode) {
            PriceOrderErrorCode.FUTURE_TIME_STORE_CLOSED_DELIVERY -> {
                Analytics.trackAlert("Cart", "Store is closed for future order delivery")
                fragment.generateSimpleAlertDialog(AlertType.YOUR_STORE_CLOSED_FOR_FUTURE_TIME_DELIVERY)
                    .show(fragment.childFragmentManager)
            }
            PriceOrderErrorCode.FUTURE_TIME_STORE_CLOSED_CARRYOUT -> {
                Analytics.trackAlert("Cart", "Store is closed for future order carryout")
                fragment.generateSimpleAlertDialog(AlertType.YOUR_STORE_CLOSED_FOR_FUTURE_TIME_CARRYOUT)
                    .show(fragment.childFragmentManager)
            }
            PriceOrderErrorCode.FUTURE_TIME_ERROR ->
                fragment.showTimingCheckDialog()

            PriceOrderErrorCode.STORE_CLOSED_FOR_DELIVERY ->
                fragment.generateSimpleAlertDialog(AlertType.STORE_DELIVERY_UNAVAILABLE, session.storeProfile.phoneNumber)
                    .show(fragment.childFragmentManager)

            PriceOrderErrorCode.STORE_CLOSED_FOR_CARRYOUT ->
                fragment.generateSimpleAlertDialog(AlertType.STORE_CARRYOUT_UNAVAILABLE, session.storeProfile.phoneNumber)
                    .show(fragment.childFragmentManager)

            PriceOrderErrorCode.STORE_CLOSED -> {
                Analytics.trackAlert("Cart", "Store is closed")
                fragment.generateSimpleAlertDialog(AlertType.YOUR_STORE_CLOSED)
                    .show(fragment.childFragmentManager)
            }

            PriceOrderErrorCode.STORE_CONNECTION_ERROR ->
                requestToRetry()

            PriceOrderErrorCode.STORE_CLOSED_FOR_CAR_SIDE -> {
                Analytics.trackAlert("Cart", "DCD No Longer Available Pop Up")
                // Only this dialog gets a neutral action. It moves the order from DCD to carryout
                // and then reprices, with auto-checkout off.
                val dialog = fragment.generateSimpleAlertDialog(AlertType.STORE_CLOSED_FOR_CAR_SIDE)
                dialog.setNeutralButtonListener {
                    OrderUtil.switchToCarryoutFromDcd(session.orderData)
                    retryPricing()
                }
                dialog.show(fragment.childFragmentManager)
            }
            else -> {
                // Every code without its own branch above, for example TOO_MANY_ITEMS, is resolved
                // line by line from the order.
                handlePriceOrderError(pricePlaceOrderDTO)
            }
        }
    }

    /**
     * Called once for each non-mitigation warning code, and each call repeats the cart cleanup.
     * Only three codes show anything; all other codes return after cleanup.
     */
    private fun onPriceOrderWarning(priceOrderErrorCode: PriceOrderErrorCode) {
        fragment.cartHelper.autoRemove()
        fragment.cartHelper.updateProductCouponRelationshipAfterPricing()

        when (priceOrderErrorCode) {
            PriceOrderErrorCode.FUTURE_TIME_STORE_CLOSED_DELIVERY -> {
                Analytics.trackAlert("Cart", "Store is closed for future order delivery")
                fragment.generateSimpleAlertDialog(AlertType.YOUR_STORE_CLOSED_FOR_FUTURE_TIME_DELIVERY)
                    .show(fragment.childFragmentManager)
            }
            PriceOrderErrorCode.FUTURE_TIME_STORE_CLOSED_CARRYOUT -> {
                Analytics.trackAlert("Cart", "Store is closed for future order carryout")
                fragment.generateSimpleAlertDialog(AlertType.YOUR_STORE_CLOSED_FOR_FUTURE_TIME_CARRYOUT)
                    .show(fragment.childFragmentManager)
            }
            PriceOrderErrorCode.UNABLE_TO_PROCESS_LOYALTY -> {
                Analytics.trackError("Cart", "Failed to price order loyalty")
                val dialog = fragment.generateSimpleAlertDialog(AlertType.LOYALTY_PRICE_OR_PLACE_ORDER_FAIL)
                // The retry banner is shown as well as the loyalty dialog. Repricing waits until
                // the user acts on the banner.
                requestToRetry()
                dialog.show(fragment.childFragmentManager)
            }
            else -> return
        }
    }

    /**
     * setColorSchemeColors takes color values, not resource IDs, so each ID is resolved through
     * the context first. A pull reprices only when the cart has products or a coupon. Otherwise
     * the spinner is stopped at once and a toast says the cart is empty.
     */
    private fun setUpSwipeToRefresh() = with(swipeRefreshLayout) {
        setSize(SwipeRefreshLayout.LARGE)
        val colorResIds = intArrayOf(R.color.dominos_blue_new, R.color.dominos_red)
        setColorSchemeColors(*IntArray(colorResIds.size) { ContextCompat.getColor(context, colorResIds[it]) })
        setOnRefreshListener {
            if (CartUtil.isCartWithProductsOrCoupon(session)) {
                retryPricing()
            } else {
                isRefreshing = false
                Toast.makeText(
                    fragment.requireContext(),
                    R.string.no_items_in_cart_,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * The menu product is found by the line's variant code. TOO_MANY_TOPPINGS gives a toppings
     * alert for pizza and a dipping-cups alert for wings, and it shows nothing for other products.
     * Unknown and unmatched codes share the store-online-issue alert.
     */
    private fun showProductErrorAlert(
        errorType: PriceOrderErrorCode,
        productLine: OrderProduct
    ) {
        val productFromVariantCode = fragment.menuHelper.getProductFromVariantCode(productLine.variantCode)
        when (errorType) {
            PriceOrderErrorCode.TOO_MANY_TOPPINGS -> {
                if (ProductUtil.isPizza(productFromVariantCode)) {
                    fragment.generateSimpleAlertDialog(AlertType.TOO_MANY_TOPPINGS)
                        .show(fragment.childFragmentManager)
                } else if (ProductUtil.isWings(productFromVariantCode)) {
                    fragment.generateSimpleAlertDialog(AlertType.TOO_MANY_DIPPING_CUPS)
                        .show(fragment.childFragmentManager)
                }
            }

            PriceOrderErrorCode.TOO_MANY_ITEMS -> {
                fragment.generateSimpleAlertDialog(AlertType.TOO_MANY_ITEMS, productFromVariantCode.name)
                    .show(fragment.childFragmentManager)
            }

            PriceOrderErrorCode.UNKNOWN_PRODUCT_ERROR -> {
                fragment.generateSimpleAlertDialog(AlertType.STORE_ONLINE_ISSUE,session.storeProfile.phoneNumber)
                    .show(fragment.childFragmentManager)
            }

            else ->  fragment.generateSimpleAlertDialog(AlertType.STORE_ONLINE_ISSUE, session.storeProfile.phoneNumber)
                .show(fragment.childFragmentManager)
        }
    }

    /**
     * Reached from a successful price when no coupon is left unfulfilled. The parameter shadows
     * the field, so the caller's value decides between checkout and loyalty handling. Returns the
     * fragment so calls can be chained.
     */
    fun handleOrderCreated(canAutoCheckout: Boolean): CartMainFragment {
        handleProductCouponRemoved()
        session.orderProducts.forEach {
            fragment.menuHelper.loadDefaultOptions(it) }
        fragment.viewModel.refreshCartViews()

        if (canAutoCheckout) fragment.navigateToCheckoutActivity()
        else fragment.loyaltyViewDelegate.handleLoyaltyOnOrderCreation()

        return fragment
    }

    /**
     * The flag must be stored before pricing starts, because the response callback reads the field
     * later. Loyalty setup is run before the view model request is made.
     */
    fun priceOrder(canAutoCheckoutOnSuccess : Boolean) {
        canAutoCheckout = canAutoCheckoutOnSuccess
        DominosSDK.getManagerFactory().getLoyaltyManager(session).setUpPricePlaceLoyalty()
        fragment.viewModel.priceOrder(session)
    }

    /**
     * Clears prices and shows the failure banner, but does not start a new pricing run.
     */
    fun requestToRetry() {
        fragment.orderHelper.clearPrices()
        cartPriceFailureView.setViewVisible()
    }

    /**
     * Clears old prices before repricing so stale totals are not kept while the new request runs.
     */
    fun retryPricing() {
        fragment.orderHelper.clearPrices()
        priceOrder(false)
    }

    /**
     * An inner class, so it reads the delegate's current canAutoCheckout and session when each
     * callback fires.
     */
    private inner class PriceOrderResponseCallBack : PriceOrderCallback {
        override fun onPriceSuccess() {
            fragment.cartHelper.autoRemove()
            fragment.cartHelper.updateProductCouponRelationshipAfterPricing()
            // A coupon that still needs products sends the user to customize it, and order-created
            // handling is skipped.
            val unFulfilledCouponLine = OrderUtil.getUnfulfilledCouponLine(session.orderCoupons)
            if (unFulfilledCouponLine != null) {
                fragment.viewModel.handleCouponNeedCustomization(unFulfilledCouponLine)
            } else {
                handleOrderCreated(canAutoCheckout)
            }

            // This check runs whichever branch ran above. If a product was dropped for an invalid
            // option part, the views refresh, and dismissing the alert reprices only when
            // something is left in the cart.
            if (fragment.cartHelper.removeProductWithInvalidOptionPartRemoved()) {
                fragment.viewModel.refreshCartViews()
                val dialog = fragment.generateSimpleAlertDialog(AlertType.INVALID_OPTION_PART_REMOVED)
                dialog.setDismissListener {
                    if (CartUtil.isCartWithProductsOrCoupon(session)) {
                        retryPricing()
                    }
                }
                dialog.show(fragment.childFragmentManager)
            }
        }

        override fun onPriceRequestFailure() {
            // Clearing the amounts breakdown before the refresh keeps totals from an earlier price
            // off the cart.
            session.orderData.amountsBreakdown = null
            fragment.viewModel.refreshCartViews()
            requestToRetry()
        }

        override fun onPriceFailure(errorCode: PriceOrderErrorCode, pricePlaceOrderDTO: PricePlaceOrderDTO) =
            onPriceOrderFailure(errorCode, pricePlaceOrderDTO)

        /**
         * Warnings are handled in list order. For [MITIGATION_REQUIRED] the success path runs
         * once. For [MITIGATION_REQUIRED, UNABLE_TO_PROCESS_LOYALTY] the mitigation entry is
         * skipped because the list has two codes, only the loyalty warning is handled, and the
         * success path never runs.
         */
        override fun onPriceWarning(warningErrorCodes: List<PriceOrderErrorCode>, pricePlaceOrderDTO: PricePlaceOrderDTO?) {
            warningErrorCodes
                .forEach {
                    // A mitigation warning on its own counts as a successful price
                    if (it == PriceOrderErrorCode.MITIGATION_REQUIRED) {
                        if (warningErrorCodes.size == 1)
                            onPriceSuccess()
                    } else onPriceOrderWarning(it)
                }
        }
    }
}
