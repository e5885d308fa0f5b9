/*
 * Offers carryout, delivery and, when configured, hotspot entry points into store selection. Each
 * button logs a tap, queues a DeepLinkNavigateToLocalCouponsAction in the shared DeepLinkManager,
 * and then starts the matching location activity. The action is queued before startActivity, so it
 * is already pending when the next screen runs. HomeCouponFlowActivity clears the queue whenever
 * it starts again, so backing out to this screen drops a queued action.
 */
package com.bralenor.coupon.homecoupon

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.bralenor.StoreLocator.activity.StoreLocatorDeliveryActivitySL
import com.bralenor.StoreLocator.address.AddressActivity
import com.bralenor.activities.HotspotActivity
import com.bralenor.activities.SavedAddressActivity
import com.bralenor.activities.StoreLocatorPickUpActivity
import com.bralenor.analytics.Analytics
import com.bralenor.common.kt.BaseFragment
import com.bralenor.deeplink.DeepLinkManager
import com.bralenor.deeplink.actions.DeepLinkNavigateToLocalCouponsAction
import com.bralenor.utils.AlseaUtils
import com.bralenor.utils.CustomerUtil
import com.bralenor.views.home.HomeRedButton
import com.vallerel.R

class HomeCouponFlowSMFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home_coupon_sm, container, false)
    }

    override fun onAfterViews() {
        requireView().findViewById<View>(R.id.home_coupon_sm_button_carryout)
            .setOnClickListener {
                Analytics.trackEvent(
                    Analytics.Builder(
                        "Coupons Pre Store Locator",
                        "Carryout",
                        "Tap"
                    ).build()
                )
                // Queued with the same arguments by all three buttons, ahead of the launch.
                DeepLinkManager.getInstance().addAction(1, DeepLinkNavigateToLocalCouponsAction())
                startActivity(Intent(requireContext(), StoreLocatorPickUpActivity::class.java))
            }
        requireView().findViewById<View>(R.id.home_coupon_sm_button_delivery)
            .setOnClickListener {
                Analytics.trackEvent(
                    Analytics.Builder(
                        "Coupons Pre Store Locator",
                        "Delivery",
                        "Tap"
                    ).build()
                )
                DeepLinkManager.getInstance().addAction(1, DeepLinkNavigateToLocalCouponsAction())
                // Selection order: a saved address always wins; otherwise
                // StoreLocatorDeliveryActivitySL when AlseaUtils.isAlseaMexico() is true, else
                // AddressActivity. For example, with no saved address and that check false,
                // AddressActivity opens.
                if (CustomerUtil.isSavedAddressExists(session))
                    startActivity(Intent(requireContext(), SavedAddressActivity::class.java))
                else
                    if (AlseaUtils.isAlseaMexico()) {
                        startActivity(Intent(requireContext(), StoreLocatorDeliveryActivitySL::class.java))
                    } else {
                        startActivity(Intent(requireContext(), AddressActivity::class.java))
                    }
            }
        // The hotspot button is made visible and given a listener only when the configuration
        // enables it; otherwise it keeps its layout state and has no handler.
        if (session.applicationConfiguration.isHotspotEnabled) {
            requireView().findViewById<HomeRedButton>(R.id.home_coupon_sm_button_hotspot).apply {
                isVisible = true
                setOnClickListener {
                    Analytics.trackEvent(
                        Analytics.Builder(
                            "Coupons Pre Store Locator",
                            "Acme Hotspots",
                            "Tap"
                        ).build()
                    )
                    // Same queued action as the other buttons, so the hotspot path ends on local
                    // coupons too.
                    DeepLinkManager.getInstance()
                        .addAction(1, DeepLinkNavigateToLocalCouponsAction())
                    startActivity(Intent(requireContext(), HotspotActivity::class.java))
                }
            }
        }
    }

}
