/*
 * Manages the cart's loyalty section. It shows, refreshes or removes a LoyaltyWidgetFragment
 * child, depending on whether loyalty is enabled in the SDK configuration and the customer is
 * enrolled. It also acts on widget actions sent back as fragment results. Redeeming adds the base
 * loyalty coupon to the order through the view model. For a store that is not a loyalty store, a
 * dialog instead removes the loyalty coupon lines and retries pricing. The widget is rebuilt on
 * every cart refresh and whenever a customer-loyalty load finishes. Because it observes with
 * viewLifecycleOwner, it must be built after the fragment's view exists.
 */
package com.bralenor.cart

import androidx.fragment.app.commit
import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.bandjumper.view.BandJumperFragment
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.util.LoyaltyUtil
import com.bralenor.fragments.LoyaltyWidgetFragment
import com.bralenor.helper.LoyaltyHelper
import com.bralenor.quicklinks.QuickLinkViewModel
import com.bralenor.utils.AlertType
import com.bralenor.utils.ConfigUtil
import com.bralenor.views.CartLoyaltyWidgetView
import com.vallerel.R
import androidx.lifecycle.ViewModelProvider

class LoyaltyViewDelegate(
    private val fragment: CartMainFragment,
    private val session: MobileAppSession,
) {

    /**
     * Non-null only while a widget child has been committed, and it serves as the marker that lets
     * later rebuilds update the widget instead of replacing it.
     */
    private var loyaltyWidgetFragment: LoyaltyWidgetFragment? = null

    /**
     * Not created until a redemption or an order-creation check first needs it.
     */
    private val loyaltyHelper: LoyaltyHelper by lazy { LoyaltyHelper(session) }
    private val quickLinkViewModel: QuickLinkViewModel by lazy {
        // Taken from the activity's provider, so any other owner asking the same activity gets
        // this same QuickLinkViewModel and its loyalty data.
        ViewModelProvider(fragment.requireActivity()).get(QuickLinkViewModel::class.java)
    }

    private val loyaltyWidgetView: CartLoyaltyWidgetView by lazy {
        fragment.getViewById(R.id.cart_cv_loyalty_widget_view) as CartLoyaltyWidgetView
    }

    init {
        // The widget posts results under its TAG as the request key and stores the action string
        // under the same key in the bundle. An unknown action or a missing string is ignored.
        fragment.childFragmentManager.setFragmentResultListener(LoyaltyWidgetFragment.TAG, fragment) { _, result ->
            when (result.getString(LoyaltyWidgetFragment.TAG)) {
                "PIE_IMAGE_REDEEM_ACTION" -> {
                    Analytics.trackCartEvent("Widget Image Tap")
                    redeemRewards()
                }
                "REDEEM_BUTTON" -> {
                    Analytics.trackCartEvent("Widget - Redeem")
                    redeemRewards()
                }
                "RETRY_ACTION" -> quickLinkViewModel.loadCustomerLoyalty(session, true)
                "USER_SIGN_OUT_ACTION" -> {
                    // Asks the view model to refresh the cart views and tells the quick-link model
                    // that the user signed out.
                    fragment.viewModel.refreshCartViews()
                    quickLinkViewModel.onUserSignedOut()
                }
            }
        }

        fragment.viewModel.refreshCartViewsData.observe(
            fragment.viewLifecycleOwner
        ) { buildUpdateLoyaltyMicroWidget() }
        // The value destructures into loading status and whether the user started the load. The
        // spinner is shown and hidden only for user-started loads, and any status other than
        // IN_PROGRESS, success or failure, rebuilds the widget.
        quickLinkViewModel.loadCustomerLoyaltyData.observe(
            fragment.viewLifecycleOwner
        ) { (loadingStatus, isUserInitiated) ->
            if (loadingStatus == LoadingDataStatus.IN_PROGRESS) {
                if (isUserInitiated) {
                    fragment.showLoading()
                }
            } else {
                if (isUserInitiated) {
                    fragment.hideLoading()
                }
                buildUpdateLoyaltyMicroWidget()
            }
        }

        buildUpdateLoyaltyMicroWidget()
        // The band jumper is added only when the configuration allows it, into its own container.
        setUpBandJumper()
    }

    private fun buildUpdateLoyaltyMicroWidget() {
        // When loyalty is disabled, nothing changes, including a widget that is already showing.
        if (DominosSDK.getConfiguration().isLoyaltyEnabled) {
            val customerManager = DominosSDK.getManagerFactory().getCustomerManager(session)
            if (customerManager.isCustomerEnrolledInLoyalty) {
                // On the first enrolled pass the title is set and the widget is committed with
                // replace under its TAG; later passes only update that same fragment.
                if (loyaltyWidgetFragment == null) {
                    loyaltyWidgetView.setTitleText(fragment.getString(R.string.your_piece_of_pie_rewards))
                    loyaltyWidgetFragment = LoyaltyWidgetFragment.newInstance()
                    fragment.childFragmentManager.commit {
                        replace(
                            R.id.cv_cart_loyalty_view_holder,
                            loyaltyWidgetFragment!!,
                            LoyaltyWidgetFragment.TAG
                        )
                    }
                } else {
                    updateLoyaltyWidgetFragment()
                }
            } else {
                // The lambda parameter shadows the fragment field, hence this.fragment. Clearing
                // the reference afterwards makes a later enrollment create a fresh widget.
                loyaltyWidgetFragment?.let { fragment ->
                    this.fragment.childFragmentManager.commit {
                        remove(fragment)
                    }
                }
                loyaltyWidgetFragment = null
                loyaltyWidgetView.hideTitleText()
            }
        }
    }

    private fun disableRedemption() {
        loyaltyWidgetFragment?.disableRedemption()
    }

    private fun redeemRewards() {
        val baseCoupon = loyaltyHelper.getBaseCoupon()
        // With no base coupon, the widget is refreshed, an error is tracked and an alert is shown;
        // nothing is added to the order.
        if (baseCoupon == null) {
            updateLoyaltyWidgetFragment()
            Analytics.trackError("Cart", "Loyalty base coupon missing")
            val dialog = fragment.generateSimpleAlertDialog(AlertType.LOYALTY_NO_BASE_COUPON)
            dialog.show(fragment.childFragmentManager)
        } else {
            val couponCode = baseCoupon.couponCode
            fragment.viewModel.addCouponToOrder(session, fragment.cartHelper, couponCode, false)
            Analytics.trackEvent(Analytics.Builder("Cart", "Coupon Added", "Load", "Tap", "None")
                .couponCode(baseCoupon.couponCode).build())
        }
    }

    private fun setUpBandJumper() {
        if (ConfigUtil.canShowBandJumper(session)) {
            fragment.childFragmentManager.commit {
                add(R.id.cart_loyalty_widget_fcv_band_jumper, BandJumperFragment())
            }
        }
    }

    private fun updateLoyaltyWidgetFragment() {
        loyaltyWidgetFragment?.updateView()
    }

    /**
     * Acts only when a loyalty coupon is already in the order. A loyalty store redeems again, and
     * any other store takes the removal path.
     */
    fun handleLoyaltyOnOrderCreation() {
        if (loyaltyHelper.isLoyaltyCouponAdded()) {
            if (LoyaltyUtil.isStoreALoyaltyStore(session.getStoreProfile())) {
                redeemRewards()
            } else {
                priceErrorRemoveNonLoyaltyStoreCoupon()
            }
        }
    }

    fun priceErrorRemoveNonLoyaltyStoreCoupon(): CartMainFragment {
        // Redemption is disabled in the widget first, while the cleanup waits for the dialog to
        // close.
        disableRedemption()
        Analytics.trackError("Cart", "Not a loyalty store")
        val dialog = fragment.generateSimpleAlertDialog(AlertType.NON_LOYALTY_STORE)
        dialog.setDismissListener {
            // Loyalty coupon lines are removed before pricing is retried, so the repricing runs
            // without them.
            fragment.orderHelper.removeAllLoyaltyCouponsLines()
            fragment.priceOrderDelegate.retryPricing()
        }
        dialog.show(fragment.childFragmentManager)
        return fragment
    }
}
