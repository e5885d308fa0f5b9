/*
 * Decides what choosing PayPal from the cart does and whether the PayPal button is offered.
 * onPayPalSelected first checks for an effectively empty cart, then for an applied gift card. Only
 * if both checks pass does it launch the PayPal payment activity through the fragment's
 * launchPayPal launcher.
 */
package com.bralenor.cart

import com.bralenor.MobileAppSession
import com.bralenor.activities.PayPalPaymentActivity
import com.bralenor.ecommerce.order.models.payment.CreditCardType
import com.bralenor.utils.AlertType
import com.bralenor.utils.CartUtil
import com.bralenor.utils.GiftCardUtil

class PayPalDelegate(
    private val fragment: CartMainFragment,
    private val session: MobileAppSession
) {

    fun onPayPalSelected() {
        when {
            // Uses the same emptiness rule as the footer's checkout path, so coupon-only carts of
            // these kinds get the empty-cart alert.
            !CartUtil.isCartWithProductsOrCoupon(session) || CartUtil.isCartWithSingleNoProductCoupon(session) ||
                CartUtil.isCartCarryOutTipsCouponWithNoProducts(session) -> {
                val dialog = fragment.generateSimpleAlertDialog(AlertType.CART_EMPTY)
                dialog.show(fragment.childFragmentManager)
            }
            fragment.giftCardHelper.isGiftCardApplied() -> {
                val dialog = fragment.generateSimpleAlertDialog(AlertType.PAYPAL_GIFTCARD)
                // Clears gift card payments and re-runs this method, which reaches the launch once
                // no gift card is applied.
                dialog.setPositiveButtonListener {
                    GiftCardUtil.clearGiftCardPayments(session)
                    onPayPalSelected()
                }
                dialog.setNeutralButtonListener {
                    // The neutral choice leaves PayPal and goes to the regular checkout through
                    // the view model.
                    fragment.viewModel.onCheckoutSelected()
                }
                dialog.show(fragment.childFragmentManager)
            }
            else -> fragment.launchPayPal.launch(
                PayPalPaymentActivity.getPayPalPaymentIntent(true, fragment.requireActivity())
            )
        }
    }

    /**
     * Both conditions must hold: a stored PayPal token store id and a store that accepts the
     * DISCOVER card type. If either is missing, the button is hidden.
     */
    fun shouldShowPayPalButton(): Boolean =
        session.getPayPalTokenStoreIdData() != null &&
            fragment.paymentHelper.doesStoreAcceptThisCardType(CreditCardType.DISCOVER)
}
