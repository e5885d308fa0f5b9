/*
 * Shows a prompt screen that sends the user on to the carryout or delivery store-finding flow.
 * onCreateView inflates the layout, and onAfterViews then sets the prompt text and binds the two
 * buttons to their handlers, so the view must exist before onAfterViews runs. Each handler logs an
 * analytics tap event before it starts the next activity.
 */
package com.bralenor.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bralenor.StoreLocator.activity.StoreLocatorDeliveryActivitySL
import com.bralenor.StoreLocator.address.AddressActivity
import com.bralenor.analytics.Analytics
import com.bralenor.common.kt.BaseFragment
import com.bralenor.utils.AlseaUtils
import com.bralenor.utils.CustomerUtil
import com.bralenor.views.custom.TextView
import com.vallerel.R

class MobilePushFlowFragment : BaseFragment() {
    override fun onAfterViews() {
        requireView().findViewById<TextView>(R.id.home_coupon_sm_tv).text = getString(R.string.mobile_push_store_locator)
        requireView().findViewById<View>(R.id.home_coupon_sm_button_carryout).setOnClickListener { onCarryoutClick() }
        requireView().findViewById<View>(R.id.home_coupon_sm_button_delivery).setOnClickListener { onDeliveryClick() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_coupon_sm, container, false)
    }

    fun onDeliveryClick() {
        Analytics.trackEvent(Analytics.Builder("Coupons Pre Store Locator", "Delivery", "Tap").build())
        // A saved address skips address entry and leaves this activity open behind the new screen;
        // every other path finishes the host activity, so Back does not return here.
        if (CustomerUtil.isSavedAddressExists(session)) {
            startActivity(Intent(requireContext(), SavedAddressActivity::class.java))
        } else {
            // Without a saved address, the Mexico check picks between the two address-entry
            // screens.
            if(AlseaUtils.isAlseaMexico()) startActivity(Intent(requireContext(),StoreLocatorDeliveryActivitySL::class.java))
            else startActivity(Intent(requireContext(), AddressActivity::class.java))
            activity?.finish()
        }
    }

    fun onCarryoutClick() {
        Analytics.trackEvent(Analytics.Builder("Coupons Pre Store Locator", "Carryout", "Tap").build())
        startActivity(Intent(requireContext(), StoreLocatorPickUpActivity::class.java))
        activity?.finish()
    }
}
