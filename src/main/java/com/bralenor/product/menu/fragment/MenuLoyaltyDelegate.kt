/*
 * Shows or removes the loyalty widget on the menu screen, depending on whether the current
 * customer is enrolled in loyalty. Building the delegate runs setUp at once, so the host
 * fragment's view must already exist. setUp registers a listener for actions the child
 * LoyaltyWidgetFragment posts as fragment results, observes the shared loyalty-loading LiveData,
 * and builds the widget once. Later rebuilds come from load completions and from sign-out. The
 * delegate keeps the child fragment reference between builds, so a repeat build updates the widget
 * that is already shown instead of adding it again.
 */
package com.bralenor.product.menu.fragment

import android.os.Bundle
import com.bralenor.analytics.AnalyticsShortcuts
import android.view.View
import com.bralenor.MobileAppSession
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.CustomerManager
import com.bralenor.fragments.LoyaltyWidgetFragment
import com.bralenor.helper.LoyaltyHelper
import com.bralenor.quicklinks.QuickLinkViewModel
import com.bralenor.utils.setViewVisible
import com.bralenor.views.CartLoyaltyWidgetView
import com.vallerel.R
import androidx.lifecycle.ViewModelProvider

class MenuLoyaltyDelegate(
    private val fragment: MenuFragment,
    private val session: MobileAppSession
) {

    /**
     * Resolved on first use through requireView, so it needs the fragment's view to be created.
     */
    private val loyaltyWidgetView by lazy { fragment.requireView()
                                        .findViewById<CartLoyaltyWidgetView>(R.id.menu_new_loyalty_widget_view) }
    /**
     * Null means no widget fragment is attached; buildLoyaltyWidget keeps this in step with the
     * add and remove transactions.
     */
    private var loyaltyWidgetFragment: LoyaltyWidgetFragment? = null
    private val loyaltyHelper by lazy {LoyaltyHelper(session)}
    /**
     * Scoped to the activity, so this view model instance is shared with other screens of the same
     * activity.
     */
    private val quickLinkViewModel by lazy { ViewModelProvider(fragment
        .requireActivity())
        .get(QuickLinkViewModel::class.java) }

    init{
        // Runs during construction, and setUp reads viewLifecycleOwner, which throws if the
        // fragment has no view yet.
        this.setUp()
    }

    private fun setUp(){
        //loyalty data and listeners
        fragment.childFragmentManager.setFragmentResultListener(LoyaltyWidgetFragment.TAG, fragment) { requestKey, result ->
            when (result.getString(LoyaltyWidgetFragment.TAG) ?: return@setFragmentResultListener) {
                "RETRY_ACTION" -> {
                    // Reloads loyalty data; when the load finishes, the observer below rebuilds
                    // the widget.
                    quickLinkViewModel.loadCustomerLoyalty(session, false)
                }
                "PIE_IMAGE_REDEEM_ACTION" -> {
                    AnalyticsShortcuts.trackTap("Menu", "Widget Image Tap")
                    // Marks the loyalty coupon as added before the view model is told about the
                    // redeem.
                    loyaltyHelper.setLoyaltyCouponAdded()
                    quickLinkViewModel.onLoyaltyRedeemFromMenu()
                }
                "REDEEM_BUTTON" -> {
                    AnalyticsShortcuts.trackTap("Menu", "Widget - Redeem")
                    loyaltyHelper.setLoyaltyCouponAdded()
                    quickLinkViewModel.onLoyaltyRedeemFromMenu()
                }
                "USER_SIGN_OUT_ACTION" -> {
                    // Rebuilds first so the widget matches the signed-out enrollment state before
                    // the view model reacts to the sign-out.
                    buildLoyaltyWidget()
                    quickLinkViewModel.onUserSignedOut()
                }
            }
        }

        // the second value suppresses the loading indicator when true
        quickLinkViewModel.loadCustomerLoyaltyData.observe(fragment.viewLifecycleOwner){
           (status, silent) -> if (status == LoadingDataStatus.IN_PROGRESS) {
               if (!silent) fragment.showLoading()
           } else {
               if (!silent) fragment.hideLoading()
                // Any status other than IN_PROGRESS rebuilds the widget, whether or not the load
                // succeeded.
                buildLoyaltyWidget()
           }
        }

        buildLoyaltyWidget()
    }

    /**
     * Reads enrollment from the customer manager on every call, so it is safe to call repeatedly;
     * each call adds, updates or removes the child widget fragment as needed.
     */
    fun buildLoyaltyWidget() {
        val customerManager = DominosSDK.getManagerFactory().getCustomerManager(session)
        loyaltyWidgetView.setViewVisible()
        if (customerManager.isCustomerEnrolledInLoyalty) {
            val recyclerView = fragment.requireView().findViewById<View>(R.id.menu_new_recycler_view)
            // These padding values are raw pixels, not dp.
            recyclerView.setPadding(6, 6, 6, 6)
            // On the first build for an enrolled customer, the widget fragment is created and
            // added under its TAG; later builds only refresh it.
            if (loyaltyWidgetFragment == null) {
                loyaltyWidgetView.setTitleText(fragment.getString(R.string.your_piece_of_pie_rewards))
                loyaltyWidgetFragment = LoyaltyWidgetFragment.newInstance()
                fragment.childFragmentManager
                    .beginTransaction()
                    .apply {
                        replace(R.id.cv_cart_loyalty_view_holder, loyaltyWidgetFragment!!, LoyaltyWidgetFragment.TAG)
                        commit()
                    }
            } else {
                loyaltyWidgetFragment!!.updateView()
            }
        } else {
            // When the customer is not enrolled, any widget that is already attached is removed
            // and its reference is cleared, so a later enrollment creates a new one.
            if (loyaltyWidgetFragment != null) {
                fragment.childFragmentManager.beginTransaction()
                    .apply {
                        remove(loyaltyWidgetFragment!!)
                        commit()
                    }
                loyaltyWidgetFragment = null
            }
            loyaltyWidgetView.hideTitleText()
        }
    }

}
