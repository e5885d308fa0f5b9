/*
 * Offers ways to order for one category: carry-out, delivery and, when the application
 * configuration enables it, hotspot. Each button first queues a DeepLinkNavigateToCategoryAction
 * for the category with DeepLinkManager and then starts its screen, so the action is waiting in
 * the manager when that flow runs. Delivery branches on whether the session holds a saved address.
 * The hosting activity clears the queued actions in onStart, so a queued action only lasts until
 * the user returns to it.
 */
package com.bralenor.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.bralenor.StoreLocator.activity.StoreLocatorDeliveryActivitySL
import com.bralenor.common.kt.BaseFragment
import com.bralenor.deeplink.DeepLinkManager
import com.bralenor.deeplink.actions.DeepLinkNavigateToCategoryAction
import com.bralenor.utils.CustomerUtil
import com.bralenor.views.custom.TextView
import com.bralenor.views.home.HomeRedButton
import com.vallerel.R

/** The category rides in the arguments, so a fragment rebuilt after a rotation or a restore has it. */
class HomeCategoryFlowSMFragment() : BaseFragment() {

    /**
     * Stores the category in the arguments. The no-argument constructor remains for the framework
     * to recreate the fragment.
     */
    constructor(category: String) : this() {
        arguments = bundleOf("category" to category)
    }

    /**
     * Throws if the fragment was created without a category argument.
     */
    val category: String
        get() = requireArguments().getString("category")!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_coupon_sm, container, false)
    }

    override fun onAfterViews() {
        requireView().findViewById<TextView>(R.id.home_coupon_sm_tv).text =
            getString(R.string.landing_first_title)

        requireView().findViewById<View>(R.id.home_coupon_sm_button_carryout).setOnClickListener {
            // Queued under the same 16 as the other two buttons, before the next screen starts.
            DeepLinkManager.getInstance().addAction(
                16,
                DeepLinkNavigateToCategoryAction(category)
            )
            startActivity(Intent(requireContext(), StoreLocatorPickUpActivity::class.java))
        }

        requireView().findViewById<View>(R.id.home_coupon_sm_button_delivery).setOnClickListener {
            DeepLinkManager.getInstance().addAction(
                16,
                DeepLinkNavigateToCategoryAction(category)
            )
            // Users with a saved address choose it first, and others go straight to the delivery
            // store locator; both screens receive the category extra.
            if (CustomerUtil.isSavedAddressExists(session)) {
                startActivity(
                    Intent(requireContext(), SavedAddressActivity::class.java)
                        .putExtra("category", category)
                )
            } else {
                startActivity(
                    Intent(requireContext(), StoreLocatorDeliveryActivitySL::class.java)
                        .putExtra("category", category)
                )
            }
        }


        // The hotspot button is only made visible and wired when the flag is on; otherwise it
        // keeps the visibility the layout gives it.
        if (session.applicationConfiguration.isHotspotEnabled) {
            requireView().findViewById<HomeRedButton>(R.id.home_coupon_sm_button_hotspot).apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    DeepLinkManager.getInstance().addAction(
                        16,
                        DeepLinkNavigateToCategoryAction(category)
                    )
                    startActivity(Intent(requireContext(), HotspotActivity::class.java))
                }
            }
        }
    }
}
