/*
 * Drives the cart footer: it shows or hides the footer, the checkout buttons and the empty-cart
 * layout from the session's cart state, and it handles checkout, PayPal and upsell-bar taps. The
 * fragment's view must already exist when this is built, because init looks up all three views
 * with requireView and renders them at once. A checkout can start from the footer button or from
 * the view model's onCheckoutSelectedData stream. Both lead to onCheckoutClicked, which checks for
 * a below-minimum coupon, then an effectively empty cart, then checkout readiness, then whether
 * the upsell was answered. The view model's refresh stream re-renders the footer.
 */
package com.bralenor.cart

import android.content.Intent
import com.bralenor.analytics.AnalyticsShortcuts
import android.view.View
import android.widget.LinearLayout
import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.ecommerce.order.error.PriceOrderErrorCode
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.product.size.SizeListActivity
import com.bralenor.utils.AlertType
import com.bralenor.utils.CartUtil
import com.bralenor.views.CartFooterView
import com.bralenor.views.CheckoutButtonSectionView
import com.vallerel.R

class FooterSectionDelegate(
    private val fragment: CartMainFragment,
    private val session: MobileAppSession
) :
    CheckoutButtonSectionView.OnButtonClickListener,
    CartFooterView.OnFooterViewsClickListener {

    /**
     * Assigned in init from the fragment's view; the footer click listener is attached to the
     * cartFooterView found there, so swapping in another view would lose it.
     */
    var checkoutSectionView: CheckoutButtonSectionView
    var emptyCartLayout: LinearLayout
    var cartFooterView: CartFooterView

    init {
        fragment.viewModel.onCheckoutSelectedData.observe(fragment) { onCheckoutClicked() }
        fragment.viewModel.refreshCartViewsData.observe(fragment) { updateFooterView() }
        cartFooterView = fragment.requireView().findViewById(R.id.cart_footer_view)
        cartFooterView.setFooterViewsClickListener(this)
        emptyCartLayout = fragment.requireView().findViewById(R.id.emptyLayout)
        checkoutSectionView =
            fragment.requireView().findViewById(R.id.cart_checkout_section_view)
        // Renders the current cart state right away instead of waiting for the next refresh event.
        updateFooterView()
    }

    /**
     * The flag is inverted: true disables the buttons, so handleCheckoutButtons(true) calls
     * setButtonsEnabled(false).
     */
    private fun handleCheckoutButtons(disable: Boolean) {
        checkoutSectionView.setButtonsEnabled(!disable)
    }

    private fun onCheckoutClicked() {
        // A coupon below its minimum order amount is checked before anything else. It is reported
        // to the view model as a pricing error with the offending coupon line, and no dialog or
        // navigation follows.
        val belowMinAmountCouponLine = OrderUtil.getBelowMinCouponLine(session.getOrderCoupons())
        if (belowMinAmountCouponLine != null) {
            fragment.viewModel.handlePriceOrderCouponError(
                PriceOrderErrorCode.BELOW_MINIMUM_ORDER_AMOUNT, belowMinAmountCouponLine
            )
        } else if (!CartUtil.isCartWithProductsOrCoupon(session)
            || CartUtil.isCartWithSingleNoProductCoupon(session)
            || CartUtil.isCartCarryOutTipsCouponWithNoProducts(session)
        ) {
            // Reached when the cart has nothing, holds only a single no-product coupon, or holds
            // only a carry-out tips coupon with no products; all three count as empty.
            val dialog = fragment.generateSimpleAlertDialog(AlertType.CART_EMPTY)
            dialog.show(fragment.childFragmentManager)
        } else if (CartUtil.isCartAbleToCheckout(session)) {
            // The waterfall upsell runs before checkout, and checkout opens only once
            // session.upsellStatus.isUpsellAnswered is true.
            if (!session.upsellStatus.isUpsellAnswered) {
                fragment.upsellDelegate.loadWaterfallUpsell()
            } else {
                fragment.navigateToCheckoutActivity()
            }
        } else {
            handleCheckoutButtons(false)
        }
    }

    private fun updateFooterView() {
        // Emptiness here uses only isCartWithProductsOrCoupon, so a coupon-only cart shows the
        // footer even though onCheckoutClicked treats some coupon-only carts as empty.
        val emptyCart = !CartUtil.isCartWithProductsOrCoupon(session)
        cartFooterView.visibility = if (emptyCart) View.GONE else View.VISIBLE
        checkoutSectionView.setButtonsEnabled(!emptyCart)
        emptyCartLayout.visibility = if (emptyCart) View.VISIBLE else View.GONE
        // Passes the sodium-warning topping count from the app configuration and the PayPal
        // delegate's decision on showing its button.
        cartFooterView.bind(
            session.applicationConfiguration.sodiumWarningPizzaToppingCount,
            session,
            fragment.payPalDelegate.shouldShowPayPalButton()
        )
        // Overrides the enabled state set above. For example, a coupon-only cart is enabled first
        // because it is not empty, then disabled here because isCartWithProducts is false.
        handleCheckoutButtons(
            !fragment.cartHelper.isCartWithProducts() || !CartUtil.isCartAbleToCheckout(session)
        )
    }

    override fun onCheckoutClick() {
        // The tap is tracked before the shared checkout path runs.
        Analytics.trackCartEvent("Checkout - Footer")
        onCheckoutClicked()
    }

    override fun onPayPalClick() {
        AnalyticsShortcuts.trackTap("Cart", "Check out with PayPal")
        fragment.payPalDelegate.onPayPalSelected()
    }

    override fun onUpsellBarItemClicked(position: Int, products: List<Product>?) {
        // position indexes the product list that the footer view passes in.
        val product = products!![position]
        Analytics.trackEvent(Analytics.Builder()
            .pageName("Cart")
            .eventName(product.name)
            .eventCategory("Button")
            .eventAction("Tap")
            .eventLabel("None")
            .build())
        // The wizard helpers are prepared with the product before SizeListActivity starts.
        fragment.productWizardHelper.initialize(product)
        fragment.ninaHelper.resetCurrentPartialProduct(product)
        fragment.productWizardHelper.createdFromMenu = true
        val intent = Intent(fragment.requireContext(), SizeListActivity::class.java).apply {
            // REORDER_TO_FRONT brings an existing SizeListActivity instance in the task to the
            // front instead of stacking a new one.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        }
        fragment.startActivity(intent)
    }
}
